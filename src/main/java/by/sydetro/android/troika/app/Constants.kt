/*
 * Declares an empty Constants class with no members or behavior.
 */
package by.sydetro.android.troika.app

class Constants
