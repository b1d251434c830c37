/*
 * A solid spring with bounce speed 14, or for character 'j' a movable red spring with speed 20.
 * Its animation plays extended, compressed, extended once at 0.1 s per frame.
 */
package com.pelnetec.apc.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.pelnetec.apc.ImageCache;

public class SpringBlock extends GameObject {
	
	public SpringBlock (char c){
		super();
		isMovable = false;
		isSolid = true;
		jumpSpeed = 14f;

		_currentAnimation =  new Animation(0.1f, 
				ImageCache.getFrame("spring_extended", -1),
				ImageCache.getFrame("spring_compressed", -1),
				ImageCache.getFrame("spring_extended", -1)
				);
		_currentAnimation.setPlayMode (Animation.NORMAL);
		
		if(c == 'j'){
			isMovable = true;
			jumpSpeed = 20f;
			color = new Color (1,0,0, 1);
		}
	}
	
	@Override
	public GameObject cloneMe (){
		// A blank character builds the default spring; createFrom then copies movability, speed,
		// colour and the same Animation object from this one.
		SpringBlock newGO = new SpringBlock (' ');
		newGO.createFrom (this);
		return newGO;
	}
	
	@Override
	public boolean hasProperty (String prop){
		boolean rtn = super.hasProperty(prop);
		if(prop.equals("spring")){ rtn = true; }
		return rtn;
	}
	
}
