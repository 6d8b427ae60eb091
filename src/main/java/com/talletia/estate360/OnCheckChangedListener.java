/*
 * Callback that reports, as one boolean, whether a check succeeded.
 */
package com.talletia.estate360;

public interface OnCheckChangedListener
{
	public abstract void onCheckChanged(boolean isSuccess);
}
