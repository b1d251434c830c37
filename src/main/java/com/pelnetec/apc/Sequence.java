/*
 * Plays a script of commands, one step per call to update, which the renderer makes each frame
 * inside its stationary batch. loadFromFile fills the line list and rewinds the cursor. update
 * then waits on a timer, runs a single command, or replays a whole FRAME block on every call until
 * its deadline, drawing images and text and starting sounds. currentScriptLine, timeNextAction and
 * skipToLineAfterAction together say where the script is and where it resumes. Past the last line,
 * the loaded file name picks the next game state.
 */
package com.pelnetec.apc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.ArrayList;

/**
 * Plays scripted sequences loaded from data/sequences.
 */
public class Sequence
{
	ArrayList<String> scriptArrayList=new ArrayList<String>(99);
	Game _game;
	int currentScriptLine=0;
	/**
	 * Deadline from System.currentTimeMillis; zero means none is pending, which is how wait and
	 * FRAME spot their first pass.
	 */
	long timeNextAction=0;
	/**
	 * Update calls into the current frame, starting at 1; the motion, floating and shrinking
	 * keywords scale with it.
	 */
	long frameCount=0;
	boolean playedAudio1=false;
	boolean playedLooping=false;
	Music loopingMusic;
	boolean running=false;
	private boolean fadingOut,fadingIn;
	private int frameLength;
	private float alphaVal;
	private Color originalColor;
	FrameBuffer frameBuffer;
	TextureRegion screenTexture;
	String fromFile="";
	/**
	 * Line to jump to when the timer expires: the one after a wait, or the one after a frame's
	 * END_FRAME.
	 */
	int skipToLineAfterAction=0;

	public Sequence(Game game)
	{
		_game=game;
	}
	public void loadFromFile(String filename)
	{
		scriptArrayList.clear();
		currentScriptLine=0;
		fromFile=filename;
		FileHandle f=Gdx.files.internal("data/sequences/"+filename);
		// Each kept line is one command whose parts are separated by ::.
		String[] lines=f.readString().trim().split("\n");
		for(int t=0;t<lines.length;t++)
		{
			String line=lines[t].trim();
			// skip blank lines and comments
			if(line.equals("") || line.startsWith("#"))
			{
				continue;
			}
			scriptArrayList.add(line);
		}
	}
	public void update(SpriteBatch batch)
	{
		// When a pending timer expires, execution resumes at skipToLineAfterAction, which
		// END_FRAME and wait set.
		if(timeNextAction>0 && System.currentTimeMillis()>timeNextAction)
		{
			currentScriptLine=skipToLineAfterAction;
			timeNextAction=0;
		}
		// An empty script lands here at once, since size()-1 is -1; the three known file names
		// switch the game state, and any other name only clears running.
		if(currentScriptLine>scriptArrayList.size()-1)
		{
			running=false;
			// check if next sequence hook needed
			if(fromFile.equals("intro.txt"))
			{
				_game.switchToNewState(Game.GAME_STATE_AFTER_INTRO_START_NEW_GAME);
			}
			else if(fromFile.equals("ending.txt"))
			{
				_game.switchToNewState(Game.GAME_STATE_AFTER_ENDING_GO_TO_MAIN_MENU);
			}
			else if(fromFile.equals("splash.txt"))
			{
				_game.switchToNewState(Game.GAME_STATE_AFTER_SPLASH_GO_TO_MAIN_MENU);
			}
		}
		else
		{
			// floating bounce variables
			float floatingModifier=(float)(10.0*Math.sin(frameCount*0.5F*Math.PI/10));
			// Both offsets repeat every 40 calls: at frameCount 10 the angle is PI/2, giving 10
			// and 50, and at 20 both are back to 0.
			float floatingModifier2=(float)(50.0*Math.sin(frameCount*0.5F*Math.PI/10));
			String line=scriptArrayList.get(currentScriptLine);
			int scriptArrayListSize=scriptArrayList.size();
			// The cursor moves on before dispatch, so a plain command such as end takes one call;
			// wait and FRAME step back.
			currentScriptLine++;
			String[] tokens=line.split("::");
			String cmd=tokens[0].trim();
			if(cmd.equals("wait"))
			{
				// Stays on this line until the timer expires, then resumes on the next one.
				if(timeNextAction==0)
				{
					// Example: wait::500 at index 3 sets a deadline 500 ms ahead and resume index
					// 4. Index 3 is then re-read, idle, on each call until the top check jumps to
					// 4.
					int i=Integer.parseInt(tokens[1].trim());
					timeNextAction=System.currentTimeMillis()+i;
					skipToLineAfterAction=currentScriptLine;
				}
				currentScriptLine--;
			}
			else
			{
				if(cmd.equals("end"))
				{
					try
					{
						if(loopingMusic!=null && loopingMusic.isPlaying())
						{
							loopingMusic.stop();
						}
					} catch(Exception e) { /* ignore audio errors */ }
				}
				if(cmd.equals("FRAME"))
				{
					if(timeNextAction==0)
					{
						// frame is starting, so init anything we need to
						int i=Integer.parseInt(tokens[1].trim());
						timeNextAction=System.currentTimeMillis()+i;
						frameLength=i;
						frameCount=1;
						playedAudio1=false;
						playedLooping=false;
						fadingIn=false;
						fadingOut=false;
						alphaVal=1.0F;
						try
						{
							if(loopingMusic!=null && loopingMusic.isPlaying())
							{
								loopingMusic.stop();
							}
						} catch(Exception e) { /* ignore audio errors */ }
						if(tokens.length>2)
						{
							String extraInstructions=tokens[2].trim().toUpperCase();
							if(extraInstructions.equals("FADE_IN"))
							{
								fadingIn=true;
								alphaVal=0.0F;
							}
							else if(extraInstructions.equals("FADE_OUT"))
							{
								fadingOut=true;
								alphaVal=1.0F;
							}
						}
					}
					// Stay on the FRAME line so each call replays the block from here to END_FRAME
					// until the deadline passes.
					currentScriptLine--;
					for(int t=currentScriptLine;t<scriptArrayListSize;t++)
					{
						String line1=scriptArrayList.get(t);
						tokens=line1.split("::");
						cmd=tokens[0].trim();
						// The guard is set before the clip name is checked, so only the first
						// playAudio1 line in a frame counts, even when its name is unknown.
						if(cmd.equals("playAudio1") && playedAudio1==false)
						{
							String audioClip=tokens[1].trim();
							playedAudio1=true;
							if(audioClip.equals("explosion"))
							{
								AudioCache.play(AudioCache.explosion);
							}
							if(audioClip.equals("engine"))
							{
								AudioCache.play(AudioCache.engine);
							}
							if(audioClip.equals("beam"))
							{
								AudioCache.play(AudioCache.beam);
							}
							if(audioClip.equals("takeoff"))
							{
								AudioCache.play(AudioCache.takeoff);
							}
							if(audioClip.equals("laser"))
							{
								AudioCache.play(AudioCache.laser);
							}
						}
						if(cmd.equals("playLooping") && playedLooping==false)
						{
							String audioClip=tokens[1].trim();
							if(audioClip.equals("alarm"))
							{
								loopingMusic=AudioCache.alarm;
								try
								{
									if(loopingMusic!=null && !loopingMusic.isPlaying())
									{
										loopingMusic.play();
									}
								} catch(Exception e) { /* ignore audio errors */ }
								playedLooping=true;
							}
						}
						if(cmd.equals("drawFrame"))
						{
							// Parts: sequence number, frame name, frame index, x, y, then optional
							// pairs of x/y offset keywords, width/height, and width/height
							// keywords; each pair needs both values.
							int seqNum=Integer.parseInt(tokens[1].trim());
							String frameName=tokens[2].trim();
							int frameIndex=Integer.parseInt(tokens[3].trim());
							float posX=Float.parseFloat(tokens[4].trim());
							float posY=Float.parseFloat(tokens[5].trim());
							float addX=0,addY=0;
							TextureRegion texture;
							if(seqNum>0)
							{
								texture=ImageCache.sequenceGetFrame(seqNum, frameName, frameIndex);
							}
							else
							{
								texture=ImageCache.getFrame(frameName, frameIndex);
							}
							float width=texture.getRegionWidth();
							float height=texture.getRegionHeight();
							int addWidth=0,addHeight=0;

							// An offset grows with frameCount, so FRAMECOUNT*5 at frameCount 20
							// shifts the image 100 pixels; an unknown keyword leaves 0.
							if(tokens.length>6)
							{
								String addToX=tokens[6].trim();
								String addToY=tokens[7].trim();
								// keywords
								if(addToX.equals("FRAMECOUNT"))
								{ addX=frameCount; }
								if(addToX.equals("-FRAMECOUNT"))
								{ addX=-frameCount; }
								if(addToX.equals("FRAMECOUNT*5"))
								{ addX=frameCount*5; }
								if(addToX.equals("FRAMECOUNT*2"))
								{ addX=frameCount*2; }
								if(addToX.equals("-FRAMECOUNT*2"))
								{ addX=-frameCount*2; }
								if(addToX.equals("-FRAMECOUNT*3"))
								{ addX=-frameCount*3; }
								if(addToX.equals("FRAMECOUNT*7"))
								{ addX=frameCount*7; }
								if(addToX.equals("FLOATING"))
								{ addX=floatingModifier; }
								if(addToY.equals("FRAMECOUNT"))
								{ addY=frameCount; }
								if(addToY.equals("-FRAMECOUNT"))
								{ addY=-frameCount; }
								if(addToY.equals("FRAMECOUNT*5"))
								{ addY=frameCount*5; }
								if(addToY.equals("FRAMECOUNT*2"))
								{ addY=frameCount*2; }
								if(addToY.equals("-FRAMECOUNT*2"))
								{ addY=-frameCount*2; }
								if(addToY.equals("-FRAMECOUNT*3"))
								{ addY=-frameCount*3; }
								if(addToY.equals("FRAMECOUNT*7"))
								{ addY=frameCount*7; }
								if(addToY.equals("FRAMECOUNT*2*FLOATING2"))
								{ addY=(frameCount*2)+floatingModifier2; }
								if(addToY.equals("FLOATING"))
								{ addY=floatingModifier; }
								if(addToY.equals("FLOATING2"))
								{ addY=floatingModifier2; }
							}
							if(tokens.length>8)
							{
								width=Integer.parseInt(tokens[8].trim());
								height=Integer.parseInt(tokens[9].trim());
							}
							// SHRINKING takes half a pixel per call, clamped at zero: an image 100
							// wide becomes 70 at frameCount 60 and 0 from 200 on.
							if(tokens.length>10)
							{
								String addToWidth=tokens[10].trim();
								String addToHeight=tokens[11].trim();
								// keywords
								if(addToWidth.equals("SHRINKING"))
								{ width-=0.5F*frameCount; }
								if(addToHeight.equals("SHRINKING"))
								{ height-=0.5F*frameCount; }
                                if(width<0) { width=0; }
                                if(height<0) { height=0; }
							}
							// handle fading things in and out
							if(fadingIn)
							{
								originalColor=_game.spriteBatch.getColor();
								// alphaVal is shared, so each drawFrame line steps it again by
								// 0.01; with one image, a fade takes 100 calls.
								alphaVal+=0.01F;
								_game.stationaryBatch.setColor(new Color(1,1,1,alphaVal));
							}
							else if(fadingOut)
							{
								originalColor=_game.spriteBatch.getColor();
								alphaVal-=0.01F;
								_game.stationaryBatch.setColor(new Color(1,1,1,alphaVal));
							}
							// finally, draw the texture adjusting
							batch.draw(texture,posX+addX,posY+addY,width+addWidth,height+addHeight);
							if(fadingIn || fadingOut)
							{
								_game.stationaryBatch.setColor(originalColor);
							}
						}
						if(cmd.equals("drawText"))
						{
							//font
							BitmapFont font=_game.titleFont;
							String fontName=tokens[1].trim();
							if(fontName.equals("introFont"))
							{ font=_game.introFont; }
							if(fontName.equals("introFontBig"))
							{ font=_game.introFontBig; }
							if(fontName.equals("introFontMedium"))
							{ font=_game.introFontMedium; }
							// text
							String text=tokens[2].trim();
							// x position
							float posX;
							String x=tokens[3].trim();
							// On a 1280-wide screen, a 200-pixel string is centred by starting at
							// 640 - 100 = 540.
							if(x.equals("CENTERED"))
							{
								BitmapFont.TextBounds tb = font.getBounds(text);
								posX=_game.screenWidth/2-tb.width/2;
							}
							else
							{
								posX=Float.parseFloat(x);
							}
							// y position
							float posY=Float.parseFloat(tokens[4].trim());
							// draw the text
							font.draw(batch, text, posX, posY);
						}
						// Sets where the script resumes after the deadline; without END_FRAME the
						// loop runs to the script end and the old resume index stays.
						if(cmd.equals("END_FRAME"))
						{
							skipToLineAfterAction=t+1;
							break;
						}
					}
					// Counted per call rather than per elapsed time, so motion speed follows the
					// call rate.
					frameCount++;
					return;
				}
			}
		}
	}
}
