/*
 * Tracks which feature codes are still new to the user. getAllNewKeyBoards rebuilds a hard-coded
 * code list, then drops the codes stored through MFSPHelper under "oldFunction" and those already
 * installed. removeNewKeyBoard adds a code to that stored list and notifies NewFunctionMonitor.
 * For example, with nothing stored, [106] is returned until removeNewKeyBoard(106) runs, and []
 * after that.
 */
package com.jallaza.im.common;

import android.annotation.SuppressLint;

import com.jallaza.im.data.NewFunctionMonitor;
import com.briroza.platform.framework.helper.MFSPHelper;

import java.util.ArrayList;
import java.util.List;

public class NewFunctionUtil {
    private static final String OLD_FUNCTION = "oldFunction";

    @SuppressLint("UseSparseArrays")
    private static final List<String> NEW_FUNCTION = new ArrayList<>();

    //添加新功能
    private static void initNewFunction() {
        // The list is reset on each call because removeAll below mutates this shared list.
        NEW_FUNCTION.clear();
        NEW_FUNCTION.add(String.valueOf(106));
    }

    //获取所有新功能
    public static List<Integer> getAllNewKeyBoards(List<Integer> installedFunction) {
        initNewFunction();
        List<String> keys =
                MFSPHelper.getStringList(OLD_FUNCTION); //从本地读取旧功能列表
        // Codes match by string, so stored codes must be decimal text in the form String.valueOf
        // writes.
        NEW_FUNCTION.removeAll(keys);
        List<Integer> integers = new ArrayList<>();
        for (String s : NEW_FUNCTION) {
            integers.add(Integer.valueOf(s));
        }
        if (installedFunction != null && installedFunction.size() > 0)
            integers.removeAll(installedFunction); //移除已经安装的功能

        return integers;
    }

    //添加某个功能为旧功能
    public static void removeNewKeyBoard(int code) {
        //取出列表，加入id，再保存
        List<String> keys =
                MFSPHelper.getStringList(OLD_FUNCTION);
        if (!keys.contains(String.valueOf(code))) {
            keys.add(String.valueOf(code));
        }

        MFSPHelper.setStringList(OLD_FUNCTION, keys);

        NewFunctionMonitor.getInstance().emitterNewFunction(code);
    }
}
