/*
 * Produces a slowly shifting colour. Each due update moves every enabled channel by its step times
 * its direction, clamps it between lowestColorValue and 1, and reverses direction at either edge.
 * It then holds still for waitMillisToChange ms. getColor runs that update and wraps the channels
 * in a new Color, so callers simply ask for it each frame.
 */
package com.pelnetec.apc.gameobjects;

import com.badlogic.gdx.graphics.Color;

public class ColorChangeHandler {
	
	public float red = 0f;
	public float blue = 0.9f;
	public float green = 0.7f;
	public float alpha = 1f;
	
	public float modRed = 0.01f;
	public float modBlue = 0.02f;
	public float modGreen = 0.03f;
	public float modAlpha = 0.03f;
	
	public boolean changeRed = true;
	public boolean changeBlue = true;
	public boolean changeGreen = true;
	public boolean changeAlpha = false;
	
	public float lowestColorValue = 0.09f;
	
	public int redDirection = 1;
	public int blueDirection = -1;
	public int greenDirection = 1;
	public int alphaDirection = -1;
	
	public long nextTimeToChange = 0;
	public int waitMillisToChange = 60;
	
	public void updateColors (){
		
		if(System.currentTimeMillis() >= nextTimeToChange){
			
			// Channels whose change flag is off keep their value, though they are still clamped
			// below.
			if(changeRed){ red = red + (modRed * redDirection); }
			if(changeBlue){ blue = blue + (modBlue * blueDirection); }
			if(changeGreen){ green = green + (modGreen * greenDirection); }
			if(changeAlpha){ alpha = alpha + (modAlpha * alphaDirection); }
			
			if(red > 1){
				red = 1;
				redDirection = -1;
			}
			// Red starts at 0, under the default floor of 0.09, so the first step (0 + 0.01) is
			// raised to 0.09 and red then climbs.
			if(red < lowestColorValue){
				red = lowestColorValue;
				redDirection = 1;
			}
			
			if(blue > 1){
				blue = 1;
				blueDirection = -1;
			}
			if(blue < lowestColorValue){
				blue = lowestColorValue;
				blueDirection = 1;
			}
			
			if(green > 1){
				green = 1;
				greenDirection = -1;
			}
			if(green < lowestColorValue){
				green = lowestColorValue;
				greenDirection = 1;
			}
			
			if(alpha > 1){
				alpha = 1;
				alphaDirection = -1;
			}
			if(alpha < lowestColorValue){
				alpha = lowestColorValue;
				alphaDirection = 1;
			}
			
			// The wait counts from when this update ran, not from the previous schedule.
			nextTimeToChange = System.currentTimeMillis() + waitMillisToChange;
		}
	}
	
	public Color getColor (){
		updateColors ();
		return new Color (red, green, blue, alpha);
	}
}
