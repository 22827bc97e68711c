/*
 * Presenter contract with a nested view interface that declares no methods.
 */
package com.briroza.platform.mail.folder.presenter;

public interface EmailFolderPresenter {
    interface UIView{

    }
}
