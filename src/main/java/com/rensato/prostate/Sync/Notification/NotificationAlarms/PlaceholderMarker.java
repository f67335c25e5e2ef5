/*
 * Empty package-private class with no members or behaviour.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

class PlaceholderMarker {

}
