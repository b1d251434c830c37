/*
 * Holds one tile level: loadLevelFromFile turns a text file into a grid of background cells plus a
 * list of entities, and update advances timed transitions, collisions and gravity once per frame.
 * Every collision query goes through getGameObjectAtPosition, which checks entities before the
 * grid cell under a point. getTouchingProperty and touchingSolid sample a rectangle's corners with
 * it, and moveGameObject uses touchingSolid to find how far an object can step. saveState and
 * loadState snapshot and restore the level and player through cloneMe. currentTimeMillis,
 * refreshed by update and loadLevelFromFile, is the clock for all the timers.
 */
package com.pelnetec.apc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.pelnetec.apc.gameobjects.ExitBlock;
import com.pelnetec.apc.gameobjects.GameObject;
import com.pelnetec.apc.gameobjects.MovingPlatformBlock;
import com.pelnetec.apc.gameobjects.Player;
import com.pelnetec.apc.gameobjects.SpringBlock;

import java.util.ArrayList;
import java.util.Random;

public class Level {

	/**
	 * Indexed [row][col], where cell (r, c) sits at x = defaultWidth * c, y = defaultHeight * r;
	 * after a load every cell is non-null.
	 */
	public GameObject[][] map;
	/**
	 * Also kept in entities; loadState replaces this reference with a fresh clone.
	 */
	public Player player = new Player();

	/**
	 * Added to acceleration.y each frame for airborne movable entities and capped by the next
	 * field: starting from 0 it reaches 13.8 after 23 frames and is clamped to 14 on the 24th.
	 */
	float gravity = 0.6f;
	float maxGravityAcceleration = 14f;
	
	/**
	 * Snapshot without the player or the carried block; both are kept via savedStatePlayer, and
	 * every level load clears the pair.
	 */
	public Level savedStateLevel = null;	
	public Player savedStatePlayer = null;
	public int currentLevel = 0;
	public boolean isDisplayingLevelIntro = true;
	public boolean isTransitioningToNextLevel = false;
	public boolean isStartingNewLevel = false;
	public boolean isTransitioningFromPlayerDeath = false;
	/**
	 * Absolute deadline in milliseconds, shared by the level-advance wait, the death wait and the
	 * end of isStartingNewLevel.
	 */
	public long timeToNextTransition = 0;
	public long timeToTitleDisappear = 0;
	public long timeToSavingMessageDisappear = 0;
	
	public long timeOfLastLoad = 0;
	public long currentTimeMillis = 0;
	public int titleDuration = 5000;
	public int mapWidthPixels = 0;
	public int mapHeightPixels = 0;
	/**
	 * Grid size after a load; _cols comes from the last grid line of the file.
	 */
	private int _rows = 0;
	private int _cols = 0;
	public String title = "";
	public String intro = "";
	/**
	 * Order matters: getGameObjectAtPosition returns the first entity that contains a point, and
	 * update visits entities in this order.
	 */
	public ArrayList<GameObject> entities = new ArrayList<GameObject>();
	public ExitBlock exitBlock = new ExitBlock();
	public boolean introOnBottom = false;
	private Game _game;
	
	/**
	 * loadLevelFromFile clears entities and adds the player again only where the grid has P or p.
	 */
	public Level(Game game) {
		
		_game = game;
		player.x = 500;
		player.y = 600;
		player.isFacingRight = true;
		player.isWalking = false;		
		entities.add(player);
		
	}
	
	/**
	 * Copies the grid, the entities, the text and the sizes through each object's cloneMe, but no
	 * flags or timers. The constructor's default player is dropped when entities is replaced, so
	 * the copy holds no player.
	 */
	public Level cloneMe(){
		
		Level ngo = new Level(_game);
		
		ngo._cols = _cols;
		ngo._rows = _rows;
		ngo.currentLevel = currentLevel;
		
		ngo.map = new GameObject[_rows][_cols];
		for (int rr = 0; rr < _rows; rr++){
			for(int c=0; c<_cols; c++){
				if (map[rr][c] != null){
					ngo.map[rr][c] = map[rr][c].cloneMe();
				}
			}
		}
		
		ngo.entities = new ArrayList<GameObject>();
		int s = entities.size();
		GameObject go;
		for (int t=0; t<s; t++){
			go = entities.get(t);
			// The carried block is skipped here; loadState rebuilds it from the saved player's
			// carryingBlock.
			if (go.hasProperty("player") == false && player.carryingBlock != go){
				ngo.entities.add(go.cloneMe());			
			}
		}
				
		ngo.title = title;
		ngo.intro = intro;
		
		ngo.mapHeightPixels = mapHeightPixels;
		ngo.mapWidthPixels = mapWidthPixels;
		
		return ngo;		
	}

	/**
	 * The saving message shows for 1.5 s.
	 */
	public void saveState(){
		savedStateLevel = cloneMe();
		savedStatePlayer = (Player)player.cloneMe();
		timeToSavingMessageDisappear = currentTimeMillis + 1500;
		AudioCache.play(AudioCache.chirp);
	}
	
	/**
	 * Does not restore anything: with a snapshot it only asks the game to confirm, and loadState
	 * does the restore.
	 */
	public void startToLoadState(){		
		if (savedStateLevel == null || savedStatePlayer == null){
			AudioCache.play(AudioCache.nodrop);
			return;
		}
		_game.gameState = Game.GAME_STATE_CONFIRM_LOAD_STATE;
	}
	
	/**
	 * Clones again from the snapshot instead of adopting it, so the same snapshot can be loaded
	 * any number of times.
	 */
	public void loadState(){		
		if (savedStateLevel == null || savedStatePlayer == null){			
			return;
		}
		_cols = savedStateLevel._cols;
		_rows = savedStateLevel._rows;
		currentLevel = savedStateLevel.currentLevel;
		map = new GameObject[_rows][_cols];
		for (int rr = 0; rr < _rows; rr++){
			for(int c=0; c<_cols; c++){
				if (savedStateLevel.map[rr][c] != null){
					map[rr][c] = savedStateLevel.map[rr][c].cloneMe();
				}
			}
		}
		entities = new ArrayList<GameObject>();
		int s = savedStateLevel.entities.size();
		GameObject go;
		for (int t=0; t<s; t++){
			go = savedStateLevel.entities.get(t);
			if (go.hasProperty("player") == false){
				entities.add(go.cloneMe());			
			}
		}		
		title = savedStateLevel.title;
		intro = savedStateLevel.intro;
		mapHeightPixels = savedStateLevel.mapHeightPixels;
		mapWidthPixels = savedStateLevel.mapWidthPixels;
		
		// The carried block goes into entities before the player, so the player stays last in the
		// list.
		player = (Player) savedStatePlayer.cloneMe();
		if (savedStatePlayer.carryingBlock != null){
			player.carryingBlock = savedStatePlayer.carryingBlock.cloneMe();
			entities.add(player.carryingBlock);
		}
		entities.add(player );
		AudioCache.play(AudioCache.beam);
		
	}
	
	public void loadLevelFromFile(int levelNum, boolean playStartAudio, boolean recalculateHighestLevelReached){
		
		if (levelNum < 1) return;

		currentTimeMillis = System.currentTimeMillis();
		currentLevel = levelNum;
		isTransitioningToNextLevel = false;
		isTransitioningFromPlayerDeath = false;
		timeOfLastLoad = currentTimeMillis;
		
		savedStateLevel = null;
		savedStatePlayer = null;
			
		// Raises the stored highest level only when this level is beyond it; a lower level leaves
		// the stored value alone.
		if (recalculateHighestLevelReached){
			int hlr = _game.prefs.getInteger("highestLevelReached",1);
			_game.highestLevelReached = hlr;
			if (currentLevel > hlr){
				_game.prefs.putInteger("highestLevelReached",currentLevel);
				_game.prefs.flush();
				_game.highestLevelReached = currentLevel;
			}			
		}

		String filename = levelNum + ".txt";
		FileHandle f = Gdx.files.internal("data/levels/" + filename);
		String contents = f.readString().trim();
		String[] lines = contents.split("\n");
		// Scratch grid, later trimmed to the real size; grid lines and row counts must stay under
		// 300.
		map = new GameObject[300][300];
		entities.clear();
		
		title = lines[0].replace("TITLE:","").trim();
		intro = lines[1].replace("INTRO:","").trim();
		// Marker characters in the intro become line breaks, two of them followed by fixed
		// indentation.
		intro = intro.replace("~", "\n_             ");
		intro = intro.replace("^", "\n_          ");
		intro = intro.replace("`", "\n");
		introOnBottom = false;
		if (intro.contains("[BOTTOM]")){
			intro = intro.replace("[BOTTOM]", "");
			introOnBottom = true;
		}
		
		GameObject go;
		GameObject ngo;
		String line;
		char[] charArray;
		char c;
		// Grows once per character read, so the ids given to entities differ; the first character
		// gets 2.
		int id = 1;
		// Starts at 1, so row 0 stays empty and is later filled with background cells; the first
		// file row lies at y = defaultHeight.
		int r = 1;
		Random rand = new Random();
		for (int i=2; i<lines.length; i++){

			line = lines[i].trim();
			
			if (line.equals("END")){
				break;
			}
			// Set on every line, so the last line wins: longer earlier lines are cut off and
			// shorter ones padded.
			_cols = line.length();
			charArray = line.toCharArray();
			for (int t=0; t<charArray.length; t++){
				c = charArray[t];

				// Every character yields a grid cell; ladders, blocks, exits, springs and
				// platforms become extra entities over a non-solid background cell.
				go  = new GameObject();				
				go.character = c;
				go.isSolid = false;
				go.isMovable = false;
				go.texture = ImageCache.getFrame("blurry_brick_brown", 3);
				go.x = GameObject.defaultWidth * t;
				go.y = GameObject.defaultHeight * r;	
				
				id++;
				
				if (c=='#'){

					go.texture = ImageCache.getFrame("brick_brown", rand.nextInt(3)+1);
					go.isMovable = false;
					go.isSolid = true;
					
				} else if (c=='L'){
					
					ngo = new GameObject();
					ngo.x = go.x;
					ngo.y = go.y;
					ngo.texture = ImageCache.getFrame("ladder2", -1);
					ngo.isMovable = false;
					ngo.isSolid = false;
					ngo.isClimbable = true;
					entities.add(ngo);
				
				} else if (c=='M'){
					
					ngo = new GameObject();
					ngo.texture = ImageCache.getFrame("block2", rand.nextInt(4)+1);
					ngo.isMovable = true;
					ngo.isSolid = true;
					// Such blocks are skipped by the physics loop until playerLiftBlock clears
					// this flag.
					ngo.isUnmovedBlock = true;
					ngo.x = go.x;
					ngo.y = go.y;
					ngo.character = c;
					ngo.id = "M" + id;
					entities.add(ngo);
					
				} else if (c=='('){
					
					go.texture = ImageCache.getFrame("brick-fade", -1);				
					go.isMovable = false;
					go.isSolid = false;

				} else if (c=='E'){
					
					ExitBlock neb = new ExitBlock();
					neb.isMovable = false;
					neb.isSolid = false;
					neb.x = go.x;
					neb.y = go.y;
					neb.character = c;
					neb.id = "E" + id;
					exitBlock = neb;
					entities.add(neb);
					
				} else if (c=='e'){
					
					ExitBlock neb = new ExitBlock();
					neb.isShip = true;
					neb.texture = ImageCache.sequenceGetFrame(1, "space_ship", 64);
					neb.colorChangeHandler = null;
					neb.isMovable = false;
					neb.isSolid = false;
					neb.x = go.x;
					neb.y = go.y - 20;
					neb.height = 64;
					neb.width = 64;
					neb.character = c;
					neb.id = "e" + id;
					exitBlock = neb;
					entities.add(neb);
					
				} else if (c=='J' || c=='j'){
					
					SpringBlock sb = new SpringBlock(c);					
					sb.x = go.x;
					sb.y = go.y;
					sb.character = c;
					sb.id = c + "" + id;
					entities.add(sb);
					
				} else if (c=='s' || c=='S'){
					
					go.isSolid = true;
					go.isMovable = false;
					go.isDeadly = true;
					// Any health below 1000 drops below 1 on one touch, which calls playerDied for
					// the player.
					go.causesDamage = 999;
					go.texture = ImageCache.getFrame("spikes_with_back_up", -1);
					go.isDeadlyFromTop = true;
					if (c=='S') {
						go.texture = ImageCache.getFrame("spikes_with_back_down", -1);
						go.isDeadlyFromTop = false;
						go.isDeadlyFromBottom = true;
					}
				} else if (c=='r' || c=='R' || c=='y'){
					
					MovingPlatformBlock mpb = new MovingPlatformBlock(c);
					mpb.x = go.x;
					mpb.y = go.y;	
					mpb.id = "" + c + id ;
					entities.add(mpb);
					
				} else if (c=='.' || c==' ' || c==','){
					
					go.isSolid = false;
					go.isMovable = false;
										
				} else if (c=='P' || c=='p'){
					
					go.isSolid = false;
					go.isMovable = false;
					go.character = '.';
					player.x = go.x;
					// This puts the player's feet 1 px above the bottom of the start cell. With a
					// 64 px player and 48 px tiles, y = go.y - 17.
					player.y = go.y - (player.height-GameObject.defaultHeight) - 1;
					player.isSliding = false;
					player.isJumping = false;
					player.velocity = new Vector2();
					player.acceleration = new Vector2();
					player.isFacingRight = true;
					if (c == 'p'){
						player.isFacingRight = false;
					}
					entities.add(player);				

				} else { //default as brick
					
					// isSolid is still false from above, so unknown characters are decoration
					// only.
					go.texture = ImageCache.getTexture("block1");					

				}
				
				// Add the item to the map
				map[r][t] = go;

			}
			r++;
		}
		// r is one past the last grid line and row 0 counts: 10 grid lines give r = 11 and 11
		// rows; phones and tablets get one more empty row.
		_rows = r;
		if (_game.isPhoneOrTablet) _rows++;
		
		// Null cells (row 0, short lines, the extra row) become non-solid background so lookups
		// inside the map never return null.
		GameObject[][] newMap = new GameObject[_rows][_cols];
		for (int rr = 0; rr < _rows; rr++){
			for(int cc = 0; cc < _cols; cc++){
				newMap[rr][cc] = map[rr][cc];
				if (newMap[rr][cc] == null){
					go  = new GameObject();
					go.character = '.';
					go.isSolid = false;
					go.isMovable = false;
					go.texture = ImageCache.getFrame("blurry_brick_brown", 3);
					go.x = GameObject.defaultWidth * cc;
					go.y = GameObject.defaultHeight * rr;
					newMap[rr][cc] = go;
				}
			}
		}
		
		map = newMap;
		
		mapWidthPixels = _cols * GameObject.defaultWidth;
		mapHeightPixels = _rows * GameObject.defaultHeight;

		if (playStartAudio) {
			if (currentLevel == _game.endingLevel){
				AudioCache.stopBackgroundMusic();
				AudioCache.endingMusic.play();
			} else {
				AudioCache.switchBackgroundMusic(currentLevel);
			}
			AudioCache.play(AudioCache.beam);
		}
		timeToTitleDisappear = currentTimeMillis + titleDuration;
		
		isStartingNewLevel = true;
		// isStartingNewLevel clears once update sees the clock pass this deadline.
		timeToNextTransition = currentTimeMillis + 1000;
	}
	
	
	/**
	 * Order per frame: transition waits, level advance, death reload, the fall-out check, sliding,
	 * the exit and deadly checks, then movement of each entity.
	 */
	public void update(float delta){
		
		currentTimeMillis = System.currentTimeMillis();
		
		// During the one-second wait the whole update is frozen.
		if (isTransitioningToNextLevel && currentTimeMillis < timeToNextTransition){
			return;
		}
		
		if (isTransitioningToNextLevel){
			if (currentLevel == _game.endingLevel){
				_game.gameState = Game.GAME_STATE_PLAYING_SEQUENCE;
				_game.sequence.loadFromFile("ending.txt");
				_game.sequence.running = true;
				return;
			}
			// loadLevelFromFile resets the transition flag, and this frame goes on simulating the
			// new level.
			currentLevel++;
			loadLevelFromFile(currentLevel, true, true);	
			isDisplayingLevelIntro = true;
		}
				
		if (isTransitioningFromPlayerDeath && currentTimeMillis < timeToNextTransition){
			return;
		}
		
		if (isTransitioningFromPlayerDeath){	
			// Health is restored before reloading, since the death wait left it below 1.
			player.health = 10;
			loadLevelFromFile(currentLevel, true, true);
		}
		
		if (isStartingNewLevel && currentTimeMillis > timeToNextTransition){
			isStartingNewLevel = false;
		}
		
		GameObject go;
		int esize;
		
		// Falling 100 px below the map bottom counts as death.
		if (player.y > mapHeightPixels+100){
			playerDied();
			return;
		}
		
		Rectangle playerRect = player.getBounds();
		player.isSliding = false;
		// A player overlapping a solid, such as a block just dropped against it, is pushed 1 px
		// per frame in its facing direction; within 500 ms of a drop the facing at drop time is
		// used.
		if (touchingSolid( playerRect, player) && player.isClimbing==false){
			player.isSliding = true;
			if (player.timeLastBlockDrop > currentTimeMillis-500){
				player.isFacingRight = player.lastBlockDropWasFacingRight;
			}
			if (player.isFacingRight){
				player.x--;
				player.updateCarrying();
			} else {
				player.x++;
				player.updateCarrying();
			}
		}
		
		// A 2x2 rectangle at the player's centre, so the exit is reached only when the centre is
		// over it.
		Rectangle testRect = new Rectangle(playerRect); 
		testRect.y = testRect.y + (testRect.height/2);
		testRect.height = 2;
		testRect.x = testRect.x + (testRect.width/2);
		testRect.width = 2;

		if (touchingProperty(testRect,"exit",player)){
			transitionToNextLevel();
			return;
		}		
		
		// Grown 5 px above and below so spikes just touching the top or bottom edge are found.
		testRect = new Rectangle(playerRect);
		testRect.y = testRect.y - 5;
		testRect.height = testRect.height + 10; 
		GameObject test = getTouchingProperty(testRect,"deadly",player);
		if (test != null){
			gameObjectTouchDeadly(player, test);
		}		
				
		// Size is read once, so entities added during this loop are not visited until the next
		// frame.
		esize = entities.size();
		for (int e=0; e<esize; e++){
			go = entities.get(e);
			
			// Whole-pixel positions keep the pixel-step collision in moveGameObject consistent.
			go.x = Math.round(go.x);
			go.y = Math.round(go.y);
			
			if (go.hasProperty("movingPlatform")){
				updateMovingPlatform(go);
			} else {
			
			// The carried block moves with the player through updateCarrying, and blocks never
			// lifted stay put.
			if (go != player.carryingBlock && go.isMovable && !go.isUnmovedBlock){
				
				if (go.isClimbing && !touchingProperty(go.getBounds(),"climbable",go)){
					go.isClimbing = false;
				}
				
				boolean onSolidGround = isStandingOnSolidGround(go); 
				if (!onSolidGround && !go.isClimbing){					
					go.acceleration.y += gravity;
					if (go.acceleration.y > maxGravityAcceleration){
						 go.acceleration.y = maxGravityAcceleration;
					}
				} else if (onSolidGround && go.acceleration.y > 0){					
					go.acceleration.y = 0;
					go.isJumping = false;
					go.isClimbing = false;
				}
				//player is standing on a spring
				if (go == player && player.isSliding == false){
					Rectangle goRect = go.getBounds();
					// One extra pixel downward so a spring right under the feet is detected.
					goRect.height = goRect.height + 1;
					GameObject testGO = getTouchingProperty(goRect,"spring",go);
					if (testGO != null){
						go.acceleration.y = -1 * testGO.jumpSpeed;
						go.isJumping = true;
						testGO.stateTime = 0;
						AudioCache.play(AudioCache.jump);
					}
				}
								
				// velocity.x is a one-frame push: it is applied and then cleared.
				if (go.velocity.x != 0) {
					if (go.velocity.x > 0){
						moveGameObject(go, "right", (int) Math.abs( go.velocity.x ));
					} else {
						moveGameObject(go, "left", (int) Math.abs(go.velocity.x ));
					}
					go.velocity.x = 0;
				}

				// acceleration.y acts as the vertical speed and velocity.y is cleared after each
				// move, so each frame moves by about acceleration.y rounded: 0.6 gives 1 px down,
				// 1.8 gives 2 px.
				if (go.acceleration.y != 0) {
					go.velocity.y += go.acceleration.y;
				}
				if (go.velocity.y != 0) {
					go.velocity.y = Math.round(go.velocity.y);
					if (go.velocity.y > 0){
						moveGameObject(go,"down",(int)Math.abs(go.velocity.y));
					} else {
						moveGameObject(go,"up",(int)Math.abs(go.velocity.y));	
						// Hitting a ceiling while rising zeroes the upward speed, so gravity
						// starts pulling at once.
						if (isUnderSolidBlock(go))
						{
							go.acceleration.y = 0;
						}
					}
					go.velocity.y = 0;
				}
			}
			
			}
		}
		
	}
	
	/**
	 * If the platform could not move at all it turns around and moves next frame. Otherwise it
	 * carries the player the same distance when the player's bounds, grown 2 px downward, touch
	 * this platform.
	 */
	public void updateMovingPlatform(GameObject go){
		
		String dir;
		float originalX = go.x;
		dir = "right";
		if (go.isFacingRight){
			moveGameObject(go,dir,(int)go.moveSpeed);
		} else {
			dir = "left";
			moveGameObject(go,dir,(int)go.moveSpeed);
		}
		if (go.x == originalX){
			go.isFacingRight = !go.isFacingRight;
		} else {
			Rectangle playerRect = player.getBounds();
			playerRect.height = playerRect.height + 2;
			GameObject test = getTouchingProperty(playerRect,"movingPlatform",player);
			if (test == go){
				moveGameObject(player,dir,(int)go.moveSpeed);
			}
		}
		

	}
	
	/**
	 * With 48 px tiles and a 64 px player on a top-deadly spike at y = 480, the player's bottom at
	 * y = 480 is at most 485, so damage is done.
	 */
	public void gameObjectTouchDeadly(GameObject go, GameObject touchedObject){			
		
		// For normal deadly blocks touching deadly side of element is all that matters.
		// For spike blocks you must touch the pointy part of the spike to take damage.
		// So for spikes the spike side and the touching side matter.
		boolean didDamage = false;
		if (touchedObject.isDeadlyFromTop && go.y + go.height <= touchedObject.y + 5){
			didDamage = true;
		}
		if (touchedObject.isDeadlyFromBottom){
			// only blocks touching bottom of spike can take damage
			if ( (go != player) || (go==player && player.carryingBlock==null)){
				if (touchedObject.y + touchedObject.height <= go.y + go.height){
					didDamage = true;
				}
			}
		}
		if (didDamage){
			go.health -= touchedObject.causesDamage;
			if (go.health < 1 && go == player){
				playerDied();
			}
		}		
	}	
	
	/**
	 * update reloads the current level once the one-second wait ends.
	 */
	public void playerDied(){
		isTransitioningFromPlayerDeath = true;
		timeToNextTransition = currentTimeMillis + 1000;
		player.isWalking = false;		
		player.isJumping = false;
		player.carryingBlock = null;
		AudioCache.play(AudioCache.die);
	}
	
	/**
	 * update loads the next level, or at the ending level starts the ending sequence, once the
	 * one-second wait ends.
	 */
	public void transitionToNextLevel(){
		isTransitioningToNextLevel = true;
		timeToNextTransition = currentTimeMillis + 1000;
		player.isWalking = false;
		player.isJumping = false;
		player.carryingBlock = null;
		AudioCache.play(AudioCache.beam);
	}
	
	/**
	 * Entities win over grid cells; the carried block and ignoreGameObject are never returned. The
	 * grid cell is found by integer division: with 48 px tiles, x = 100 gives column 2. A point
	 * past the grid returns null.
	 */
	public GameObject getGameObjectAtPosition(float screenX, float screenY, GameObject ignoreGameObject){
	
		float roundedX = Math.round(screenX);
		float roundedY = Math.round(screenY);
		
        // Check  movable entity first, then underlying map brick.		
        int esize = entities.size();
        GameObject object;
        Rectangle goRect;
        for (int e=0; e<esize; e++){
        	object = entities.get(e);
        	if ((ignoreGameObject != null && object == ignoreGameObject)){
        		
        	} else {
        		
        		if (object != player.carryingBlock){
        			goRect = object.getBounds();        		
        			if (goRect.contains(roundedX,roundedY)){
        				return object;
        			}
        		}        		
        	}       	
        }
        
		int mapX = (int)roundedX / GameObject.defaultWidth;
        int mapY = (int)roundedY / GameObject.defaultHeight;

        if (mapX < 0 || mapY < 0){
        	return null;
        }
        if (mapY <= map.length - 1){
        	if (mapX <= map[mapY].length - 1){
        		return map[mapY][mapX];
        	}
        }	    
       
    	return null;
	}
	
	/**
	 * Checks one point only, using the same entity-first lookup.
	 */
	public boolean containsSolidObject(float x,float y){
		GameObject go = getGameObjectAtPosition(x,y,null);
		if (go != null && go.isSolid){
			return true;
		}
		return false;		
	}
	
	
	/**
	 * Samples the two bottom corners at y + height. A ladder cell below counts as ground unless
	 * the object is climbing or already overlaps a ladder, so one can stand on a ladder's top.
	 */
	public boolean isStandingOnSolidGround(GameObject go) {
		
		boolean result = true;
		Rectangle rect = go.getBounds();
		GameObject testLeft = getGameObjectAtPosition(rect.x, go.y + go.height, go);	
		if (testLeft == null || !testLeft.isSolid){
			GameObject testRight = getGameObjectAtPosition(rect.x + rect.width, go.y + go.height, go);	
			if (testRight == null || !testRight.isSolid){
				if ( (testLeft == null || !testLeft.isClimbable ||  go.isClimbing || touchingProperty(rect,"climbable",go) ) &&
					 (testRight == null || !testRight.isClimbable ||  go.isClimbing || touchingProperty(rect,"climbable",go) ) ){
					result = false;
				}
			}
		}
		return result;
		
	}

	/**
	 * The bounds move 5 px up and shrink 2 px on each side so walls beside the object are not
	 * taken as a ceiling.
	 */
	public boolean isUnderSolidBlock(GameObject go) {
		Rectangle r = go.getBounds();
		r.y = r.y - 5;
		r.x = r.x + 2;
		r.width = r.width - 4;
		return touchingSolid(r,go);
	}

	/**
	 * Lifting needs empty hands, no ceiling and ground underfoot. The probe lies 5 px past the
	 * facing side, 5 px below the top.
	 */
	public void playerLiftBlock() {
		
        if (player.carryingBlock != null) return;
        if (isUnderSolidBlock(player)) return;
        if (!isStandingOnSolidGround(player)) return;
        		
		Rectangle playerRect = player.getBounds();
		GameObject testBlock;
		if (player.isFacingRight){
			testBlock = getGameObjectAtPosition(playerRect.x+playerRect.width+5,playerRect.y+5,player);
		} else {
			testBlock = getGameObjectAtPosition(playerRect.x-5,playerRect.y+5,player);			
		}
		
		if (testBlock != null){
			if (testBlock.isMovable){
				if (isUnderSolidBlock(testBlock)==false){
					testBlock.isUnmovedBlock = false;
					player.carryingBlock = testBlock;
					player.updateCarrying();
					// Moving the block to the end of entities makes it the last entity updated and
					// looked up.
					entities.remove(testBlock);
					entities.add(testBlock);
					AudioCache.play(AudioCache.lift, 0.75f);
				}
			}
		}
	}

	/**
	 * Probes 10 px past the block's facing side. A non-solid cell there takes the block, snapped
	 * to that cell 1 px up and given a downward start of 3; a solid one refuses, and a point off
	 * the map does nothing.
	 */
	public void playerDropBlock() {
		
		if (player.carryingBlock==null) return;
		
		GameObject alignWithGameObject;
		
		if (player.isFacingRight){
			alignWithGameObject = getGameObjectAtPosition(player.carryingBlock.x+player.carryingBlock.width+10,player.carryingBlock.y,player);
		} else {
			alignWithGameObject = getGameObjectAtPosition(player.carryingBlock.x-10,player.carryingBlock.y,player);
		}
		
		if (alignWithGameObject == null){
			return;
		}
		
		if (!alignWithGameObject.isSolid){
			player.carryingBlock.acceleration.y = 3;
			player.lastBlockDropWasFacingRight = player.isFacingRight;
			player.timeLastBlockDrop = currentTimeMillis;
			player.carryingBlock.x = alignWithGameObject.x;
			player.carryingBlock.y = alignWithGameObject.y-1;
			player.carryingBlock = null;
			AudioCache.play(AudioCache.drop);
		} else {
			AudioCache.play(AudioCache.nodrop);
		}
		
	}
	
	/**
	 * Up needs an overlap with a ladder; down also accepts a ladder 1 px below, so the player can
	 * climb down from a ladder's top.
	 */
	public void playerClimb(String direction){
		
		Rectangle r = player.getBounds(true);
		Rectangle r2 = player.getBounds(true); // if player is on a ladder edge extra test
		r2.height = r2.height + 1;
		if (direction.equals("up")){
			if (touchingProperty(r,"climbable",player)){				
				player.acceleration.y = 0;		
				player.isWalking = true;
				player.isClimbing = true;
				player.isJumping = false;
				moveGameObject(player,direction,(int)player.moveSpeed);
			} else {
				player.isClimbing = false;
				return;
			}		
		}
		if (direction.equals("down")){
			if (touchingProperty(r,"climbable",player) || touchingProperty(r2,"climbable",player) ){
				player.isWalking = true;
				player.isClimbing = true;
				player.isJumping = false;
				player.acceleration.y = 0;				
				moveGameObject(player,direction,(int)player.moveSpeed);
			} else {
				player.isClimbing = false;
				return;
			}		
		}
		
	}
	
	/**
	 * Tries the full distance first, then 1 px less each time, and takes the first step that
	 * touches no solid. With distance 5 and a wall 3 px away, steps 5 and 4 fail and 3 succeeds.
	 */
	public void moveGameObject(GameObject go,String direction,int distance){

		Rectangle r;
		
		if (direction.equals("right")){			
			for (int t=distance; t>0; t--){
				r = go.getBounds();
				r.x += t;
				if (!touchingSolid(r, go)){
					go.x += t;
					break;
				}
			}
		}
		
		if (direction.equals("left")){
			for (int t=distance; t>0; t--){
				r = go.getBounds();
				r.x -= t;
				if (!touchingSolid(r, go)){
					go.x -= t;
					break;
				}
			}
		}
		
		if (direction.equals("down")){
			for (float t=distance; t>=0; t--){
				r = go.getBounds();
				r.y += t;
				if (!touchingSolid(r, go)){
					go.y += t;
					break;
				}
			}			
		}
		
		if (direction.equals("up")){
			
			for (int t=distance; t>0; t--){
				r = go.getBounds();
				r.y -= t;
				if (!touchingSolid(r, go)){
					go.y -= t;
					break;
				}
			}
			
			// Leaving the ladder's top ends climbing, with a 1 px lift so the object clears the
			// ladder.
			if (go.isClimbing){
				go.acceleration.y = 0;
				go.isJumping = false;
				r = go.getBounds();
				if (touchingProperty(r,"climbable",go)==false){
					go.isClimbing = false;
					go.y -= 1;
				}
			}
			
		}
		
		if (go == player){
			player.updateCarrying();
		}
	}
	
	public boolean touchingProperty (Rectangle rect,String prop,GameObject ignoreGameObject){
		GameObject go = getTouchingProperty(rect,prop,ignoreGameObject);
		if (go != null) return true;
		return false;
	}
	
	/**
	 * Like isStandingOnSolidGround but 1 px lower, and with no ladder-top rule.
	 */
	public boolean isStandingOnProperty(GameObject go,String prop, GameObject ignoreGameObject){
		
		boolean result = true;
		Rectangle rect = go.getBounds();		
		GameObject testLeft = getGameObjectAtPosition(rect.x, go.y + go.height + 1, go);	
		if (testLeft==null || !testLeft.hasProperty(prop)) {
			GameObject testRight = getGameObjectAtPosition(rect.x + rect.width, go.y + go.height + 1, go);	
			if (testRight==null || !testRight.hasProperty(prop)){
				result = false;
			}
		}		
		return result;
	}	
	
	/**
	 * Samples top-left, top-right, bottom-left, bottom-right and, for tall rectangles, the
	 * midpoints of both sides, returning the first match. An object lying between sample points is
	 * missed.
	 */
	public GameObject getTouchingProperty (Rectangle rect,String prop,GameObject ignoreGameObject){

		GameObject testTopLeft = getGameObjectAtPosition(rect.x, rect.y, ignoreGameObject);
		if (testTopLeft!=null && testTopLeft.hasProperty(prop)){
			return testTopLeft;
		}

		GameObject testTopRight = getGameObjectAtPosition(rect.x + rect.width, rect.y, ignoreGameObject);
		if (testTopRight != null && testTopRight.hasProperty(prop)){
			return testTopRight;
		}
	
		GameObject testBottomLeft = getGameObjectAtPosition(rect.x, rect.y + rect.height, ignoreGameObject);
		if (testBottomLeft != null && testBottomLeft.hasProperty(prop)){
			return testBottomLeft;
		}
		
		GameObject testBottomRight = getGameObjectAtPosition(rect.x + rect.width, rect.y + rect.height, ignoreGameObject);
		if (testBottomRight != null && testBottomRight.hasProperty(prop)){
			return testBottomRight;
		}
	
		// If this rectangle is tall enough to span 3 game objects then test the middle game objects also
		if (rect.height > GameObject.defaultHeight){
			GameObject testMiddleRight = getGameObjectAtPosition(rect.x + rect.width, rect.y + (rect.height * 0.5f), ignoreGameObject);
			if (testMiddleRight != null && testMiddleRight.hasProperty(prop)){
				return testMiddleRight;
			}
			GameObject testMiddleLeft = getGameObjectAtPosition(rect.x, rect.y + (rect.height * 0.5f), ignoreGameObject);
			if (testMiddleLeft != null && testMiddleLeft.hasProperty(prop)){
				return testMiddleLeft;
			}
		}
		
		return null;		
	}
		
	public boolean touchingSolid (Rectangle rect, GameObject ignoreGameObject){
		return touchingProperty(rect,"solid",ignoreGameObject);		
	}

	/**
	 * A 100 ms cooldown, no current vertical speed, ground or a ladder underneath and no ceiling
	 * within 5 px are all needed; the jump sets the upward speed that update then spends against
	 * gravity.
	 */
	public void gameObjectJump(GameObject go){
		
		if (currentTimeMillis < go.timeOfLastJump + 100) return;
		
		if ( go.acceleration.y == 0 && (isStandingOnSolidGround(go) || go.isClimbing) && isUnderSolidBlock(go)==false){
			go.isJumping = true;
			go.isClimbing = false;
			go.acceleration.y = -1 * go.jumpSpeed;
			go.timeOfLastJump = currentTimeMillis;
			
			if (go==player){
				AudioCache.play(AudioCache.jump);
			}
			
		}
			
	}
	
}
