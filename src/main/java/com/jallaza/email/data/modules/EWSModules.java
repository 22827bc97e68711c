/*
 * Registers the four EWS model classes as one Realm module, marked as a library module so its
 * model classes are named explicitly here.
 */
package com.jallaza.email.data.modules;

import com.jallaza.email.data.model.EWSAppointmentModel;
import com.jallaza.email.data.model.EWSAttachmentModel;
import com.jallaza.email.data.model.EWSFolderModel;
import com.jallaza.email.data.model.EWSMessageModel;

import io.realm.annotations.RealmModule;

@RealmModule(
        classes = {
                EWSMessageModel.class,
                EWSFolderModel.class,
                EWSAttachmentModel.class,
                EWSAppointmentModel.class
        },
        library = true)
public class EWSModules {
}
