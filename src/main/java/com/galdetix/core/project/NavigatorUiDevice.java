/*
 * Navigator UI proxy exposing four data-to-UI streams: popup announcements, status messages, and a
 * dismissal stream for each of them.
 */
package com.galdetix.core.project;

import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;

/**
 * NavigatorUI proxy interface class.
 */
public interface NavigatorUiDevice extends Device {

   /**
    * With unwrap = true, the stream emits Announcement values directly rather than Variable
    * wrappers, as its return type shows.
    */
   @VariableMethod(dataToUi = true, value = "data.show_popup", type = Announcement.class, unwrap = true)
   Observable<Announcement> observeAnnouncements();

   @VariableMethod(dataToUi = true, value = "data.hide_popup", type = DismissObject.class)
   Observable<Variable<DismissObject>> observeAnnouncementDismissal();

   @VariableMethod(dataToUi = true, value = "data.set_status.message", type = String.class, unwrap = true)
   Observable<String> observeStatusNotifications();

   @VariableMethod(dataToUi = true, value = "data.clear_status", type = DismissObject.class)
   Observable<Variable<DismissObject>> observeStatusNotificationDismissal();


   /**
    * Has no fields. It only serves as the payload type of the two dismissal streams, which return
    * Variable wrappers because they are not unwrapped.
    */
   class DismissObject {
   }
}
