/*
 * Singleton factory that ManageCardActivity passes to getOrCreateFragment to build a
 * DigitalCardTempLockFragment.
 */
package au.com.brirenix.mobile.activity.digitalCards

import au.com.brirenix.mobile.components.DigitalCardTempLockFragment

internal object TempLockFragmentFactory : Function0<DigitalCardTempLockFragment> {
    override fun invoke(): DigitalCardTempLockFragment = DigitalCardTempLockFragment.newInstance()

}
