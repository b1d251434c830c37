/*
 * A solid, non-movable platform set up from its level character: 'r' starts facing left, and 'y'
 * runs at speed 2 tinted full red and blue instead of the green speed-1 default.
 */
package com.pelnetec.apc.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.pelnetec.apc.ImageCache;

public class MovingPlatformBlock extends GameObject {
	
	public MovingPlatformBlock (char c){
		super();
		character = c;
		texture = ImageCache.getFrame ("platform1", -1);
		moveSpeed = 1f;
		isSolid = true;
		isMovable = false;
		
		isFacingRight = true;
		if(c == 'r'){ isFacingRight = false; }
		
		color = new Color (0,1,0, 1);
		
		if(c == 'y'){
			moveSpeed = 2f;
			color = new Color (1,0,1, 1);
		}
		
	}
	
	@Override
	public GameObject cloneMe (){
		// A blank character builds the default; createFrom then overwrites character, speed,
		// facing and colour with this block's values.
		MovingPlatformBlock newGO = new MovingPlatformBlock (' ');
		newGO.createFrom (this);
		return newGO;
	}
	
	@Override
	public boolean hasProperty (String prop){
		boolean rtn = super.hasProperty(prop);
		if(prop.equals("movingPlatform")){ rtn = true; }
		return rtn;
	}
	
}
