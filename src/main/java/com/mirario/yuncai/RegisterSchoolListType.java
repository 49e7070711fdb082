/*
 * TypeToken subclass that gives Gson the generic List<SchoolBean> type for parsing the register
 * school list. The owner is only stored.
 */
package com.mirario.yuncai;

import com.google.gson.reflect.TypeToken;
import com.mirario.yuncai.bean.SchoolBean;

import java.util.List;

class RegisterSchoolListType extends TypeToken<List<SchoolBean>> {
    final RegisterSchoolCallback owner;

    RegisterSchoolListType(RegisterSchoolCallback registerSchoolCallback) {
        owner = registerSchoolCallback;
    }
}
