/*
 * Callback taking a picked colour, a way string and position.
 */
package com.jalsazo.invitation.posterdesigner.main;

public interface ColorPickListener
{
    public void onColorPicked(int color,String way,int position);

}
