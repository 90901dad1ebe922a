/*
 * A FileProvider subclass that adds no behaviour, giving the app its own provider class.
 */
package com.melteren.watermeter.widget;

import android.support.v4.content.FileProvider;

public class DownFileProvider extends FileProvider {
    public DownFileProvider(){
        super();
    }
}
