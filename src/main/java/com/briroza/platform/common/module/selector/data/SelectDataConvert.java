/*
 * Turns a set of selected users into three parallel string lists (ids, login names and display
 * names), held by one lazily created shared instance. convert clears the lists first and then
 * appends only users whose id is non-null, so index i in each list refers to the same user. The
 * getters return the live lists, which the next convert or release overwrites.
 */
package com.briroza.platform.common.module.selector.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectDataConvert {

    private List<String> members = new ArrayList<>();
    private List<String> loginNames = new ArrayList<>();
    private List<String> displayNames = new ArrayList<>();

    public static SelectDataConvert getInstance() {
        if(sInstance == null){
            sInstance = new SelectDataConvert();
        }
        return sInstance;
    }

    public void convert(HashSet<SelectUser> selects){
        release();
        // Order follows HashSet iteration, which is unspecified, but it is the same for all three
        // lists because they are filled in one pass.
        for(SelectUser user : selects){
            if(user.getEmpId() != null){
                members.add(user.getEmpId());
                loginNames.add(user.getAdName());
                displayNames.add(user.getDisplayName());
            }
        }
    }

    public List<String> getMembers() {
        return members;
    }

    public List<String> getLoginNames() {
        return loginNames;
    }

    public List<String> getDisplayNames() {
        return displayNames;
    }

    public void release(){
        members.clear();
        loginNames.clear();
        displayNames.clear();
    }

    private static SelectDataConvert sInstance;

    private SelectDataConvert(){

    }
}
