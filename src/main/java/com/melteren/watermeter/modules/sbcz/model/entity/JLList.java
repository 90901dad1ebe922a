/*
 * Body of the records response; JLlistPresenter reads its rows through getDatas().getRows().
 */
package com.melteren.watermeter.modules.sbcz.model.entity;

import java.io.Serializable;

public class JLList implements Serializable {

    private JLVo datas;

    public JLVo getDatas() {
        return datas;
    }

    public void setDatas(JLVo datas) {
        this.datas = datas;
    }
}
