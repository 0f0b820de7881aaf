package by.sydetro.android.troika.troikasdk

/**
 * What TroikaSDK.getRCItemById hands, with the stored remote-config rows, to SwitchRunnable kind 13:
 * callback gets the first row's value, or "" when there is none.
 */
class GetRCItemByIdCallback(val callback: (Any?) -> Any)
