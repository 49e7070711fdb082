/*
 * TypeToken subclass that lets Gson parse a JSON array as List<SchoolBean>. The owner reference is
 * only stored.
 */
package com.mirario.yuncai;

import com.google.gson.reflect.TypeToken;
import com.mirario.yuncai.bean.SchoolBean;

import java.util.List;

class LoginSchoolListType extends TypeToken<List<SchoolBean>>
{
    final LoginSchoolCallback owner;

    LoginSchoolListType(LoginSchoolCallback loginSchoolCallback)
    {
        owner = loginSchoolCallback;
    }
}
