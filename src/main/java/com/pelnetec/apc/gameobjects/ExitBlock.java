/*
 * An exit tile drawn with the "exit1" texture that answers true for both "exit" and "exitShip",
 * whatever isShip holds.
 */
package com.pelnetec.apc.gameobjects;

import com.pelnetec.apc.ImageCache;

public class ExitBlock extends GameObject {

	
	public ColorChangeHandler colorChangeHandler = new ColorChangeHandler ();
	public boolean isShip = false;
	
	public ExitBlock (){
		super();
		texture = ImageCache.getTexture ("exit1");
	}
	
	@Override
	public GameObject cloneMe (){
		ExitBlock newGO = new ExitBlock ();
		newGO.createFrom (this);
		
		// The clone shares this ColorChangeHandler, so all copies pulse in step.
		newGO.colorChangeHandler = colorChangeHandler;
		newGO.isShip = isShip;
		
		return newGO;
	}
	
	@Override
	public boolean hasProperty (String prop){
		boolean rtn = super.hasProperty(prop);
		if(prop.equals("exit") || prop.equals("exitShip")){ rtn = true; }
		return rtn;
	}
	
}
