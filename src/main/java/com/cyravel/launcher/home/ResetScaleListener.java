/*
 * When the exit-edit-mode animation ends, including when it is ended early, returns every page to
 * full scale with a transparent background, so pages always finish in their normal look.
 */
package com.cyravel.launcher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.View;

class ResetScaleListener extends AnimatorListenerAdapter
{
    final LauncherFragment owner;

    ResetScaleListener(LauncherFragment fragment)
    {
        super();
        owner = fragment;
    }

	@Override
	public void onAnimationEnd(Animator animation)
	{
		for (View v : owner.adapter.pages)
		{
			v.setScaleX(1.0f);
			v.setScaleY(1.0f);
			v.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
