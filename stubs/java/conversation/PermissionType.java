/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the device permissions a
 * conversation can ask for (ChatBroadcasts sends them by ordinal).
 */
package conversation;

public enum PermissionType {
    CAMERA, PHOTO_LIBRARY, MICROPHONE, LOCATION
}
