/*
 * Marker callback with no members, handed over by APIDetector.updateResume.
 */
package by.sydetro.android.troika.app.utils

class UpdateResumeCallback : ApiUpdate.UpdateCallback<Boolean>
