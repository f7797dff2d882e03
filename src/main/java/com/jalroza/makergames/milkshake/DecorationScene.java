/*
 * Runs the screen where a milkshake is decorated, built on AndEngine. The constructor prepares a
 * temp folder on external storage, then loadres creates every texture, sprite and button,
 * setsizepositions lays them out in a 540 by 960 design space scaled to the camera, and addChilds
 * builds the layer tree and registers the first touch areas. Category buttons choose which list of
 * small item sprites the strip shows, four at a time; the add methods either swap the image in a
 * kept atlas or push a new AddedItems onto AllLargeItemList, which onSceneTouchEvent lets the user
 * drag and Undo pops. getRating ends editing and shows the sharing bar, whose buttons capture the
 * screen for sharing, for the wallpaper, or twice, one second apart, before the eating activity
 * opens. The state shared between these parts is the item window itemStart/itemEnd, fileName, and
 * the CheckSecondShot timer that onManagedUpdate polls.
 */
package com.jalroza.makergames.milkshake;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.ScreenCapture;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Extends Scene so it can override onSceneTouchEvent for dragging placed items and onManagedUpdate
 * for the delayed second capture.
 */
public class DecorationScene extends Scene{

	/**
	 * The owning activity supplies the engine's texture and font managers, the camera size, the
	 * sounds, toasts, the message handler and the activity switches.
	 */
	private DecorationActivity cxt;
	/**
	 * Everything is built here in one pass; cxt must be assigned before loadres, because every
	 * texture helper reaches the engine through it.
	 */
	public DecorationScene(DecorationActivity contxt) {
		
		// These base paths are static settings of the factories, so they must be set before
		// loadres resolves any asset name such as decoration/bg.png under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");
		cxt =contxt;
		// Created before loadres because get_sprite, get_sprite_and_Atlas and get_animatd_sprite
		// all append to it; a null list would make the first helper call throw.
		myTextures = new ArrayList<>();
		// With binding on, the later MOVE and UP events of a touch that began on a registered area
		// go back to that same area.
		setTouchAreaBindingEnabled(true);
		// When storage is not mounted, FilePathTemp and fileName stay null and only a toast is
		// shown.
		isSdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		
		if(isSdCardAvailable)
		{
			// A fixed absolute folder; mkdirs also creates missing parents and returns false if
			// the folder already exists, and that result is not checked.
			FilePathTemp = "/mnt/sdcard/TempShake/";
			File folderTemp = new File(FilePathTemp);
			folderTemp.mkdirs();
			
			// The capture file name is built from the number Prefs gives, for example 7 gives
			// Shake7.png; the capture callbacks replace it with a fresh number after each capture.
			Integer x = Prefs.getFileName();
			fileName = "Shake"+x.toString()+".png";
		}
		else
		{
			cxt.MakeToast("SD Card not found.");
		}
		// Called last, once cxt, myTextures and the storage fields are in place.
		loadres();
	}
	
	/**
	 * Scratch fields that getX and getY overwrite on every call; they only hold the last
	 * percentage computed.
	 */
	float x,y;
	/**
	 * Inclusive window of indexes shown on the strip for the selected category: 0..3 at start,
	 * moved by 4 by NextCat and PrevCat, and reset to 0..3 when any category button is pressed.
	 */
	int itemStart=0,itemEnd=3;
	// ALL THE BUTTONS  ALL THE BUTTONS  ALL THE BUTTONS  ALL THE BUTTONS  ALL THE BUTTONS  ALL THE BUTTONS  
	
	
	Sprite bg,bg2,bgStatic,milkShake;
	Sprite glass;
	Sprite glassDesign;
	Sprite RatingDialog;
	Sprite SharingBar,straw;
	Sprite Next,NextCat;
	Sprite Prev,PrevCat;
	Sprite Strip;
	Entity bgLayer,glassLayer;
	Entity ItemLayer,MainItemLayer;
	Entity ButtonLayer;
	/**
	 * The eight category buttons form two pages of four in Buttons; at most one of them shows tile
	 * 1, which marks the selected category.
	 */
	myButtons bgButton,icingButton,glassButton,strawButton;;
	myButtons	biscuitButton,candiesButton,AdOnsButton,toppingButton;
	Sprite NextShare,PrevShare;
	AnimatedSprite Okay;
	AnimatedSprite Share,Wallpaper,Eat,Undo;
	AnimatedSprite Music,Restart,RateUs;
	
	AnimatedSprite NextButton;
	private ChangeableText GoldCoinText;
	private Font mFont;
	private BitmapTextureAtlas mFontTexture;
	
	ArrayList<myButtons> Buttons;
	ArrayList<Bgs> BackgroundTabs;
	ArrayList<Toppings> myToppings;
	ArrayList<Icings> myIcing;
	ArrayList<Glass> myGlass;
	ArrayList<Biscuits> myBiscuit;
	ArrayList<Straws> myStraws;
	ArrayList<Candies> myCandies;
	ArrayList<AdOns> myAdOns;
	/**
	 * Every atlas the helper methods create is appended here, one per loaded image.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	/**
	 * Placed decorations in the order they were added, so the last entry is drawn on top, wins the
	 * hit test in onSceneTouchEvent and is the one Undo removes.
	 */
	ArrayList<AddedItems> AllLargeItemList;
	/**
	 * The item an add method is building; addItemsToAllItemsList consumes it and sets it back to
	 * null.
	 */
	AddedItems tempSprite;
	/**
	 * Set on ACTION_DOWN over Undo and cleared after the undo, so an ACTION_UP that did not start
	 * on Undo does not remove an item.
	 */
	boolean UndoCheck;
	/**
	 * Index in Buttons of the first button on the shown page, either 0 or 4; Next and Prev act
	 * only from the matching value.
	 */
	int myTextureCount,CurrentButton;
	/**
	 * These atlases are kept as fields because addBg, addGlass and addStraws clear and refill
	 * them, so the sprites built on them change image without being recreated.
	 */
	BitmapTextureAtlas bgAtlas,glassAtlas,glassDesignAtlas,strawAtlas;
	/**
	 * The placed item being dragged, set on ACTION_DOWN and cleared on ACTION_UP.
	 */
	Entity TempToping;
	/**
	 * Becomes true in getRating, when editing ends.
	 */
	public boolean DontMoveItems=false;
	
	/**
	 * Builds every object the scene uses; the order matters, since setsizepositions and addChilds
	 * at the end touch each sprite, list and button created here.
	 */
	public void loadres()
	{
		// Two capture entities, so the second eating capture has its own entity; both are attached
		// last in addChilds.
		scr = new ScreenCapture();
		scr2 = new ScreenCapture();
		
		// Font glyphs are rendered into this 512 square atlas at 0.1 of the camera width, for
		// example 54 pixels on a 540 wide camera; both the atlas and the font must be loaded into
		// their managers.
		mFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = FontFactory.createFromAsset(mFontTexture, cxt, "JOINTBYPIZZADUDE.ttf", 0.1f * cxt.cameraWidth, true, Color.rgb(255, 255, 255));
		cxt.myEngine.getTextureManager().loadTexture(mFontTexture);
		cxt.myEngine.getFontManager().loadFont(mFont);
		// Holds at most 10 characters; its text is set to 50 and its position is replaced in
		// setsizepositions, and as a child of RatingDialog that position is relative to the
		// dialog.
		GoldCoinText = new ChangeableText(getX(150),getY(395), mFont, "20", 10);
		
		AllLargeItemList = new ArrayList<AddedItems>();
		bgLayer = new Entity();
		ItemLayer = new Entity();
		glassLayer= new Entity();
		MainItemLayer = new Entity();
		ButtonLayer= new Entity();
		Buttons = new ArrayList<DecorationScene.myButtons>();
		BackgroundTabs = new ArrayList<Bgs>();
		myToppings = new ArrayList<Toppings>();
		myIcing = new ArrayList<Icings>();
		myGlass = new ArrayList<Glass>();
		myBiscuit = new ArrayList<Biscuits>();
		myStraws = new ArrayList<Straws>();
		myCandies = new ArrayList<Candies>();
		myAdOns = new ArrayList<AdOns>();
		
		
		// The large background gets its own 1024 square atlas, kept so addBg can swap the image in
		// it; it starts with largebg/0.png.
		bgAtlas= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bg = new Sprite(0, 0, get_sprite_and_Atlas("decoration/bgs/largebg/0.png",bgAtlas));
		// Attached after bg in bgLayer, so it is drawn over the swappable background.
		bgStatic = new Sprite(0, 0, get_sprite(1024, 1024, "decoration/bg.png"));
		Strip = new Sprite(0, 0, get_sprite(512, 128, "decoration/strip.png"));
		// Pages the strip forward by four items on ACTION_UP; ACTION_DOWN only enlarges it to 1.2
		// as feedback. With 8 backgrounds the window goes 0..3, 4..7, then 8..11 overshoots index
		// 7 and wraps to 0..3; with 12 add-ons it reaches 8..11 before wrapping.
		NextCat = new Sprite(0, 0, get_sprite(64, 64, "buttons/nextt.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setScale(1.2f);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					setScale(1);
					FlurryAgent.logEvent("NextCat");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					// The selected category is found from the button showing tile 1, which the
					// category buttons set; the first match in this chain is used.
					if(bgButton.getCurrentTileIndex()==1)
					{
						itemStart+=4;
						itemEnd+=4;
						
						// Wrap test on the end of the window, so a list shorter than a full last
						// page also wraps back to 0..3.
						if(itemEnd> BackgroundTabs.size()-1)
						{
							itemStart=0;
							itemEnd=3;
						}
						
						// Every item of the category is unregistered before the new window is
						// attached, and each item registers itself when attached, so items on
						// hidden pages stop taking touches.
						for(int i=0;i<BackgroundTabs.size();i++)
						{
							unregisterTouchArea(BackgroundTabs.get(i));
						}
						
						// Clears the strip before the new window of four is attached.
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(BackgroundTabs.get(i));
						}
						
					}
					else if(icingButton.getCurrentTileIndex()==1)
					{
						// Every remaining branch repeats the same step, wrap and reattach for its
						// own category list.
						itemStart+=4;
						itemEnd+=4;
						
						if(itemEnd> myIcing.size()-1)
						{
							itemStart=0;
							itemEnd=3;
						}
						for(int i=0;i<myIcing.size();i++)
						{
							unregisterTouchArea(myIcing.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myIcing.get(i));
						}
					}
					else if(glassButton.getCurrentTileIndex()==1)
					{
						itemStart+=4;
						itemEnd+=4;
						
						if(itemEnd> myGlass.size()-1)
						{
							itemStart=0;
							itemEnd=3;
						}
						for(int i=0;i<myGlass.size();i++)
						{
							unregisterTouchArea(myGlass.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myGlass.get(i));
						}
					}
					else if(strawButton.getCurrentTileIndex()==1)
					{
						itemStart+=4;
						itemEnd+=4;
						
						if(itemEnd> myStraws.size()-1)
						{
							itemStart=0;
							itemEnd=3;
						}
						for(int i=0;i<myStraws.size();i++)
						{
							unregisterTouchArea(myStraws.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myStraws.get(i));
						}
					}
					else if(biscuitButton.getCurrentTileIndex()==1)
					{
						itemStart+=4;
						itemEnd+=4;
						
						if(itemEnd> myBiscuit.size()-1)
						{
							itemStart=0;
							itemEnd=3;
						}
						for(int i=0;i<myBiscuit.size();i++)
						{
							unregisterTouchArea(myBiscuit.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myBiscuit.get(i));
						}
					}
					else if(toppingButton.getCurrentTileIndex()==1)
					{
						itemStart+=4;
						itemEnd+=4;
						
						if(itemEnd> myToppings.size()-1)
						{
							itemStart=0;
							itemEnd=3;
						}
						for(int i=0;i<myToppings.size();i++)
						{
							unregisterTouchArea(myToppings.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myToppings.get(i));
						}
					}
					else if(candiesButton.getCurrentTileIndex()==1)
					{
						itemStart+=4;
						itemEnd+=4;
						
						if(itemEnd> myCandies.size()-1)
						{
							itemStart=0;
							itemEnd=3;
						}
						for(int i=0;i<myCandies.size();i++)
						{
							unregisterTouchArea(myCandies.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myCandies.get(i));
						}
					}
					else if(AdOnsButton.getCurrentTileIndex()==1)
					{
						itemStart+=4;
						itemEnd+=4;
						
						if(itemEnd> myAdOns.size()-1)
						{
							itemStart=0;
							itemEnd=3;
						}
						for(int i=0;i<myAdOns.size();i++)
						{
							unregisterTouchArea(myAdOns.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myAdOns.get(i));
						}
					}
				}
				return true;
			}
		};
		// Pages the strip back by four items on ACTION_UP. When the start drops below 0 the window
		// jumps to the last four entries: with 8 items, 0..3 becomes 4..7, and with 12 add-ons it
		// becomes 8..11; this relies on each list having at least four items.
		PrevCat= new Sprite(0, 0, get_sprite(64, 64, "buttons/prev.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setScale(1.2f);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					setScale(1);
					FlurryAgent.logEvent("PrevCat");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					if(bgButton.getCurrentTileIndex()==1)
					{
						itemStart-=4;
						itemEnd-=4;
						
						if(itemStart<0)
						{
							// Wraps to the final four indexes, for example size 8 gives 4..7.
							itemStart=BackgroundTabs.size()-4;
							itemEnd=BackgroundTabs.size()-1;
						}
						
						for(int i=0;i<BackgroundTabs.size();i++)
						{
							unregisterTouchArea(BackgroundTabs.get(i));
						}
						
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(BackgroundTabs.get(i));
						}
						
					}
					else if(icingButton.getCurrentTileIndex()==1)
					{
						// Same backward step and wrap for each remaining category list.
						itemStart-=4;
						itemEnd-=4;
						
						if(itemStart<0)
						{
							itemStart=myIcing.size()-4;
							itemEnd=myIcing.size()-1;
						}
						for(int i=0;i<myIcing.size();i++)
						{
							unregisterTouchArea(myIcing.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myIcing.get(i));
						}
					}
					else if(glassButton.getCurrentTileIndex()==1)
					{
						itemStart-=4;
						itemEnd-=4;
						
						if(itemStart<0)
						{
							itemStart=myGlass.size()-4;
							itemEnd=myGlass.size()-1;
						}
						for(int i=0;i<myGlass.size();i++)
						{
							unregisterTouchArea(myGlass.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myGlass.get(i));
						}
					}
					else if(strawButton.getCurrentTileIndex()==1)
					{
						itemStart-=4;
						itemEnd-=4;
						
						if(itemStart<0)
						{
							itemStart=myStraws.size()-4;
							itemEnd=myStraws.size()-1;
						}
						for(int i=0;i<myStraws.size();i++)
						{
							unregisterTouchArea(myStraws.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myStraws.get(i));
						}
					}
					else if(biscuitButton.getCurrentTileIndex()==1)
					{
						itemStart-=4;
						itemEnd-=4;
						
						if(itemStart<0)
						{
							itemStart=myBiscuit.size()-4;
							itemEnd=myBiscuit.size()-1;
						}
						for(int i=0;i<myBiscuit.size();i++)
						{
							unregisterTouchArea(myBiscuit.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myBiscuit.get(i));
						}
					}
					else if(toppingButton.getCurrentTileIndex()==1)
					{
						itemStart-=4;
						itemEnd-=4;
						
						if(itemStart<0)
						{
							itemStart=myToppings.size()-4;
							itemEnd=myToppings.size()-1;
						}
						for(int i=0;i<myToppings.size();i++)
						{
							unregisterTouchArea(myToppings.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myToppings.get(i));
						}
					}
					else if(candiesButton.getCurrentTileIndex()==1)
					{
						itemStart-=4;
						itemEnd-=4;
						
						if(itemStart<0)
						{
							itemStart=myCandies.size()-4;
							itemEnd=myCandies.size()-1;
						}
						for(int i=0;i<myCandies.size();i++)
						{
							unregisterTouchArea(myCandies.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myCandies.get(i));
						}
					}
					else if(AdOnsButton.getCurrentTileIndex()==1)
					{
						itemStart-=4;
						itemEnd-=4;
						
						if(itemStart<0)
						{
							itemStart=myAdOns.size()-4;
							itemEnd=myAdOns.size()-1;
						}
						for(int i=0;i<myAdOns.size();i++)
						{
							unregisterTouchArea(myAdOns.get(i));
						}
						ItemLayer.detachChildren();
						
						for(int i=itemStart;i<=itemEnd;i++)
						{
							ItemLayer.attachChild(myAdOns.get(i));
						}
					}
				}
				return true;
			}
		};
		
		// Switches the category buttons from the first page to the second on ACTION_UP; when
		// CurrentButton is already 4 the tap changes nothing, and the strip keeps showing the
		// category selected before.
		Next = new Sprite(0, 0, get_sprite(64, 64, "buttons/nextt.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setScale(1.2f);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					setScale(1);
					FlurryAgent.logEvent("Next");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					if(CurrentButton==0)
					{
						// The cast holds because only myButtons instances are attached to
						// ButtonLayer in this class.
						for(int i=0;i<ButtonLayer.getChildCount();i++)
						{
							unregisterTouchArea((myButtons)ButtonLayer.getChild(i));
						}
						
						ButtonLayer.detachChildren();
						// Buttons 4 to 7 are toppings, biscuits, candies and add-ons; each is
						// attached and registered so it takes touches.
						for(int i=4;i<8;i++)
						{
							ButtonLayer.attachChild(Buttons.get(i));
							registerTouchArea(Buttons.get(i));
						}
						CurrentButton=4;
					}
				}
				return true;
			}
		};
		// Inverse of Next: from the second page (CurrentButton 4) it restores Buttons 0 to 3 and
		// sets CurrentButton back to 0; on the first page it does nothing.
		Prev= new Sprite(0, 0, get_sprite(64, 64, "buttons/prev.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setScale(1.2f);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					setScale(1);
					FlurryAgent.logEvent("Prev");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					if(CurrentButton==4)
					{
						for(int i=0;i<ButtonLayer.getChildCount();i++)
						{
							unregisterTouchArea((myButtons)ButtonLayer.getChild(i));
						}
					
						ButtonLayer.detachChildren();
						for(int i=0;i<4;i++)
						{
							ButtonLayer.attachChild(Buttons.get(i));
							registerTouchArea(Buttons.get(i));
						}
						CurrentButton=0;
					}
				}
				return true;
			}
		};
		
		// Selects the icing category. ACTION_DOWN resets the window to 0..3 so a later NextCat
		// starts from the first page; ACTION_UP marks this button and fills the strip with the
		// first four icings. The position given here is replaced in setsizepositions.
		icingButton= new myButtons(getX(150),getY(0), get_animatd_sprite(256, 128, 2,1, "buttons/icings.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					
					itemStart=0;
					itemEnd=3;
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("Icing");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					// Leaves exactly one button on tile 1, which is how NextCat and PrevCat find
					// the selected category.
					for(int i=0;i<Buttons.size();i++)
					{
						if(Buttons.get(i)==this)
							Buttons.get(i).setCurrentTileIndex(1);
						else
							Buttons.get(i).setCurrentTileIndex(0);
					}
					ItemLayer.detachChildren();
					// The fixed 0..3 matches the window reset on ACTION_DOWN.
					for(int i=0;i<=3;i++)
					{
						ItemLayer.attachChild(myIcing.get(i));
					}
				}
				return true;
			}
		};
		
		// Same selection pattern as icingButton, for the glass list.
		glassButton= new myButtons(getX(255),getY(0), get_animatd_sprite(256, 128, 2,1, "buttons/glass.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					
					itemStart=0;
					itemEnd=3;
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("Glass");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					for(int i=0;i<Buttons.size();i++)
					{
						if(Buttons.get(i)==this)
							Buttons.get(i).setCurrentTileIndex(1);
						else
							Buttons.get(i).setCurrentTileIndex(0);
					}
					ItemLayer.detachChildren();
					for(int i=0;i<=3;i++)
					{
						ItemLayer.attachChild(myGlass.get(i));
					}
				}
				return true;
			}
		};
		
		
		// Same selection pattern as icingButton, for the straw list.
		strawButton= new myButtons(getX(360),getY(0), get_animatd_sprite(256, 128, 2,1, "buttons/straws.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
				
					itemStart=0;
					itemEnd=3;
					
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("Straw");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					for(int i=0;i<Buttons.size();i++)
					{
						if(Buttons.get(i)==this)
							Buttons.get(i).setCurrentTileIndex(1);
						else
							Buttons.get(i).setCurrentTileIndex(0);
					}
					ItemLayer.detachChildren();
					for(int i=0;i<=3;i++)
					{
						ItemLayer.attachChild(myStraws.get(i));
					}
				}
				return true;
			}
		};
		
		// Same selection pattern as icingButton, for the biscuit list; it shares a slot with
		// icingButton but sits on the other page.
		biscuitButton= new myButtons(getX(150),getY(0), get_animatd_sprite(256, 128, 2,1, "buttons/biscuits.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					
					itemStart=0;
					itemEnd=3;
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("Biscuit");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					for(int i=0;i<Buttons.size();i++)
					{
						if(Buttons.get(i)==this)
							Buttons.get(i).setCurrentTileIndex(1);
						else
							Buttons.get(i).setCurrentTileIndex(0);
					}
					ItemLayer.detachChildren();
					for(int i=0;i<=3;i++)
					{
						ItemLayer.attachChild(myBiscuit.get(i));
					}
				}
				return true;
			}
		};
		
		// Same selection pattern as icingButton, for the candy list.
		candiesButton= new myButtons(getX(255),getY(0), get_animatd_sprite(256, 128, 2,1, "buttons/candies.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					
					itemStart=0;
					itemEnd=3;
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("Candies");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					for(int i=0;i<Buttons.size();i++)
					{
						if(Buttons.get(i)==this)
							Buttons.get(i).setCurrentTileIndex(1);
						else
							Buttons.get(i).setCurrentTileIndex(0);
					}
					ItemLayer.detachChildren();
					for(int i=0;i<=3;i++)
					{
						ItemLayer.attachChild(myCandies.get(i));
					}
				}
				return true;
			}
		};
		
		// Same selection pattern as icingButton, for the add-on list, which has 12 entries and so
		// three pages.
		AdOnsButton= new myButtons(getX(360),getY(0), get_animatd_sprite(256, 128, 2,1, "buttons/adons.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					
					itemStart=0;
					itemEnd=3;
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("AdOns");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					for(int i=0;i<Buttons.size();i++)
					{
						if(Buttons.get(i)==this)
							Buttons.get(i).setCurrentTileIndex(1);
						else
							Buttons.get(i).setCurrentTileIndex(0);
					}
					ItemLayer.detachChildren();
					for(int i=0;i<=3;i++)
					{
						ItemLayer.attachChild(myAdOns.get(i));
					}
				}
				return true;
			}
		};
		
		// Same selection pattern as icingButton, for the background list; addChilds marks it as
		// selected at start.
		bgButton= new myButtons(getX(45),getY(0), get_animatd_sprite(256, 128, 2,1, "buttons/places.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					
					itemStart=0;
					itemEnd=3;
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("Bg");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					for(int i=0;i<Buttons.size();i++)
					{
						if(Buttons.get(i)==this)
							Buttons.get(i).setCurrentTileIndex(1);
						else
							Buttons.get(i).setCurrentTileIndex(0);
					}
					ItemLayer.detachChildren();
					for(int i=0;i<=3;i++)
					{
						ItemLayer.attachChild(BackgroundTabs.get(i));
					}
				}
				return true;
			}
		};
		
		
		// Same selection pattern as icingButton, for the topping list.
		toppingButton= new myButtons(getX(45),getY(0), get_animatd_sprite(256, 128, 2,1, "buttons/toppings.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					
					itemStart=0;
					itemEnd=3;
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("Toppings");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					for(int i=0;i<Buttons.size();i++)
					{
						if(Buttons.get(i)==this)
							Buttons.get(i).setCurrentTileIndex(1);
						else
							Buttons.get(i).setCurrentTileIndex(0);
					}
					ItemLayer.detachChildren();
					for(int i=0;i<=3;i++)
					{
						ItemLayer.attachChild(myToppings.get(i));
					}
				}
				return true;
			}
		};
		
		
		
		// This order defines the two button pages that addChilds, Next and Prev use by index.
		Buttons.add(bgButton);
		Buttons.add(icingButton);
		Buttons.add(glassButton);
		Buttons.add(strawButton);
		Buttons.add(toppingButton);
		Buttons.add(biscuitButton);
		Buttons.add(candiesButton);
		Buttons.add(AdOnsButton);
		
		// Each small item gets this scene and its number, 1 to 12; they start at x 700 until
		// setsizepositions places them on the strip.
		myAdOns = new ArrayList<AdOns>();
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/1.png"),this, 1));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/2.png"),this, 2));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/3.png"),this, 3));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/4.png"),this, 4));
		
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/5.png"),this, 5));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/6.png"),this, 6));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/7.png"),this, 7));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/8.png"),this, 8));
		
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/9.png"),this, 9));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/10.png"),this, 10));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/11.png"),this, 11));
		myAdOns.add(new AdOns(700, 0, get_sprite(64, 64, "decoration/adons/adonssmall/12.png"),this, 12));
		
		
		// Eight background thumbnails, two strip pages; the number matches a largebg image name
		// for addBg.
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128, "decoration/bgs/smallbg/1.png"),1,this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128, "decoration/bgs/smallbg/2.png"),2,this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128, "decoration/bgs/smallbg/3.png"),3,this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128, "decoration/bgs/smallbg/4.png"),4,this));
		
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128, "decoration/bgs/smallbg/5.png"),5,this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128, "decoration/bgs/smallbg/6.png"),6,this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128, "decoration/bgs/smallbg/7.png"),7,this));
		BackgroundTabs.add(new Bgs(700, 0, get_sprite(128, 128, "decoration/bgs/smallbg/8.png"),8,this));
		
		// Toppings, icings, glasses, straws, biscuits and candies each have eight entries numbered
		// 1 to 8, so each has two strip pages.
		myToppings.add(new Toppings(700, 0, get_sprite(64, 64, "decoration/toppings/small/1.png"), 1,this));
		myToppings.add(new Toppings(700, 0, get_sprite(64, 64, "decoration/toppings/small/2.png"), 2,this));
		myToppings.add(new Toppings(700, 0, get_sprite(64, 64, "decoration/toppings/small/3.png"), 3,this));
		myToppings.add(new Toppings(700, 0, get_sprite(64, 64, "decoration/toppings/small/4.png"), 4,this));
		
		myToppings.add(new Toppings(700, 0, get_sprite(64, 64, "decoration/toppings/small/5.png"), 5,this));
		myToppings.add(new Toppings(700, 0, get_sprite(64, 64, "decoration/toppings/small/6.png"), 6,this));
		myToppings.add(new Toppings(700, 0, get_sprite(64, 64, "decoration/toppings/small/7.png"), 7,this));
		myToppings.add(new Toppings(700, 0, get_sprite(64, 64, "decoration/toppings/small/8.png"), 8,this));
		
		myIcing.add(new Icings(700, 0, get_sprite(64, 64, "decoration/icings/small/1.png"), 1,this));
		myIcing.add(new Icings(700, 0, get_sprite(64, 64, "decoration/icings/small/2.png"), 2,this));
		myIcing.add(new Icings(700, 0, get_sprite(64, 64, "decoration/icings/small/3.png"), 3,this));
		myIcing.add(new Icings(700, 0, get_sprite(64, 64, "decoration/icings/small/4.png"), 4,this));
		
		myIcing.add(new Icings(700, 0, get_sprite(64, 64, "decoration/icings/small/5.png"), 5,this));
		myIcing.add(new Icings(700, 0, get_sprite(64, 64, "decoration/icings/small/6.png"), 6,this));
		myIcing.add(new Icings(700, 0, get_sprite(64, 64, "decoration/icings/small/7.png"), 7,this));
		myIcing.add(new Icings(700, 0, get_sprite(64, 64, "decoration/icings/small/8.png"), 8,this));
		
		myGlass.add(new Glass(700, 0, get_sprite(64, 64, "decoration/glass/small/1.png"), 1,this));
		myGlass.add(new Glass(700, 0, get_sprite(64, 64, "decoration/glass/small/2.png"), 2,this));
		myGlass.add(new Glass(700, 0, get_sprite(64, 64, "decoration/glass/small/3.png"), 3,this));
		myGlass.add(new Glass(700, 0, get_sprite(64, 64, "decoration/glass/small/4.png"), 4,this));
		
		myGlass.add(new Glass(700, 0, get_sprite(64, 64, "decoration/glass/small/5.png"), 5,this));
		myGlass.add(new Glass(700, 0, get_sprite(64, 64, "decoration/glass/small/6.png"), 6,this));
		myGlass.add(new Glass(700, 0, get_sprite(64, 64, "decoration/glass/small/7.png"), 7,this));
		myGlass.add(new Glass(700, 0, get_sprite(64, 64, "decoration/glass/small/8.png"), 8,this));
		
		myStraws.add(new Straws(700, 0, get_sprite(64, 64, "decoration/straws/small/1.png"), 1,this));
		myStraws.add(new Straws(700, 0, get_sprite(64, 64, "decoration/straws/small/2.png"), 2,this));
		myStraws.add(new Straws(700, 0, get_sprite(64, 64, "decoration/straws/small/3.png"), 3,this));
		myStraws.add(new Straws(700, 0, get_sprite(64, 64, "decoration/straws/small/4.png"), 4,this));
		
		myStraws.add(new Straws(700, 0, get_sprite(64, 64, "decoration/straws/small/5.png"), 5,this));
		myStraws.add(new Straws(700, 0, get_sprite(64, 64, "decoration/straws/small/6.png"), 6,this));
		myStraws.add(new Straws(700, 0, get_sprite(64, 64, "decoration/straws/small/7.png"), 7,this));
		myStraws.add(new Straws(700, 0, get_sprite(64, 64, "decoration/straws/small/8.png"), 8,this));
		
		myBiscuit.add(new Biscuits(700, 0, get_sprite(64, 64, "decoration/biscuits/small/1.png"), 1,this));
		myBiscuit.add(new Biscuits(700, 0, get_sprite(64, 64, "decoration/biscuits/small/2.png"), 2,this));
		myBiscuit.add(new Biscuits(700, 0, get_sprite(64, 64, "decoration/biscuits/small/3.png"), 3,this));
		myBiscuit.add(new Biscuits(700, 0, get_sprite(64, 64, "decoration/biscuits/small/4.png"), 4,this));
		
		myBiscuit.add(new Biscuits(700, 0, get_sprite(64, 64, "decoration/biscuits/small/5.png"), 5,this));
		myBiscuit.add(new Biscuits(700, 0, get_sprite(64, 64, "decoration/biscuits/small/6.png"), 6,this));
		myBiscuit.add(new Biscuits(700, 0, get_sprite(64, 64, "decoration/biscuits/small/7.png"), 7,this));
		myBiscuit.add(new Biscuits(700, 0, get_sprite(64, 64, "decoration/biscuits/small/8.png"), 8,this));
		
		myCandies.add(new Candies(700, 0, get_sprite(64, 64, "decoration/candies/small/1.png"), 1,this));
		myCandies.add(new Candies(700, 0, get_sprite(64, 64, "decoration/candies/small/2.png"), 2,this));
		myCandies.add(new Candies(700, 0, get_sprite(64, 64, "decoration/candies/small/3.png"), 3,this));
		myCandies.add(new Candies(700, 0, get_sprite(64, 64, "decoration/candies/small/4.png"), 4,this));
		
		myCandies.add(new Candies(700, 0, get_sprite(64, 64, "decoration/candies/small/5.png"), 5,this));
		myCandies.add(new Candies(700, 0, get_sprite(64, 64, "decoration/candies/small/6.png"), 6,this));
		myCandies.add(new Candies(700, 0, get_sprite(64, 64, "decoration/candies/small/7.png"), 7,this));
		myCandies.add(new Candies(700, 0, get_sprite(64, 64, "decoration/candies/small/8.png"), 8,this));
		
		// Finishes decorating: tile 1 while pressed, and on ACTION_UP getRating locks the items
		// and swaps the editing controls for the sharing bar.
		NextButton = new AnimatedSprite(getX(370), getY(750), get_animatd_sprite(256, 64, 2,1, "buttons/next.png"))
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					getRating();
				}
				
				return true;
			}
		};
		
		// Sharing bar shown after editing; its children are one page of action buttons plus the
		// two arrows.
		SharingBar = new Sprite(getX(10), getY(100),get_sprite(512, 128, "buttons/bar.png")) 
		{
			@Override
			public void onAttached() {
				// Only the page on the bar takes touches; see NextShare.
				if(Eat.hasParent()){
				registerTouchArea(Eat);
				registerTouchArea(Restart);
				}else{
				registerTouchArea(Share);
				registerTouchArea(Wallpaper);
				registerTouchArea(RateUs);
				}
				registerTouchArea(NextShare);
				registerTouchArea(PrevShare);
				
				super.onAttached();
			}
			@Override
			public void onDetached() {
				
				
			}
		};
		
		// Flips the bar between its two pages, Eat and Restart or Share, Wallpaper and RateUs,
		// moving touch registration along with the buttons; with only two pages PrevShare performs
		// the same flip.
		NextShare= new Sprite(getX(450), getY(15), get_sprite(512, 128, "buttons/nextt.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setScale(1.2f);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					FlurryAgent.logEvent("NextShare");
					setScale(1f);
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					if(Eat.hasParent())
					{
						// detachChildren also removes the arrows, so they are attached again after
						// the page buttons.
						SharingBar.detachChildren();
						
						SharingBar.attachChild(Share);
						SharingBar.attachChild(Wallpaper);
						SharingBar.attachChild(RateUs);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						
						unregisterTouchArea(Eat);
						unregisterTouchArea(Restart);
						registerTouchArea(Share);
						registerTouchArea(Wallpaper);
						registerTouchArea(RateUs);
						
					}
					else if(Share.hasParent()){
						// Reverse flip back to the Eat and Restart page.
						SharingBar.detachChildren();
						
						SharingBar.attachChild(Eat);
						SharingBar.attachChild(Restart);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						
						
						registerTouchArea(Eat);
						registerTouchArea(Restart);
						
						unregisterTouchArea(Share);
						unregisterTouchArea(Wallpaper);
						unregisterTouchArea(RateUs);
					}
				}
				return true;
			}
		};
		// Identical toggle to NextShare, so either arrow moves to the other page.
		PrevShare= new Sprite(getX(450), getY(15), get_sprite(512, 128, "buttons/prev.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setScale(1.2f);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					setScale(1f);
					FlurryAgent.logEvent("PrevShare");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					if(Eat.hasParent())
					{
						SharingBar.detachChildren();
						
						SharingBar.attachChild(Share);
						SharingBar.attachChild(Wallpaper);
						SharingBar.attachChild(RateUs);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						
						unregisterTouchArea(Eat);
						unregisterTouchArea(Restart);
						registerTouchArea(Share);
						registerTouchArea(Wallpaper);
						registerTouchArea(RateUs);
						
					}
					else if(Share.hasParent()){
						SharingBar.detachChildren();
						
						SharingBar.attachChild(Eat);
						SharingBar.attachChild(Restart);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						
						
						registerTouchArea(Eat);
						registerTouchArea(Restart);
						
						unregisterTouchArea(Share);
						unregisterTouchArea(Wallpaper);
						unregisterTouchArea(RateUs);
					}
				}
				
				return true;
			}
		};
		
		// Starts the move to the eating screen on ACTION_UP: it picks a file number, starts the
		// first of the two eating captures, and lays a full-camera copy of the background over the
		// scene.
		Eat = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(128, 64, 2,1, "buttons/eat.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Eat");
					setCurrentTileIndex(0);
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					setCurrentTileIndex(0);
					
					// One number names both files: for 7, Settings.EatingBg becomes 7.png and the
					// first capture is written to Shake7.png.
					Integer x = Prefs.getFileName();
					Settings.EatingBg = x.toString()+".png";
					fileName = "Shake"+ x.toString()+".png";
					
					TakeScreenShotForEating(FilePathTemp+fileName,"Please Wait While your Table Gets Ready...");
					
					// bg2 shares bg's region and atlas, so it shows whichever background addBg
					// last loaded, stretched to the camera; being attached after scr and scr2, it
					// is drawn after them.
					bg2 = new Sprite(0, 0, bg.getTextureRegion().deepCopy());
					bg2.setSize(cxt.cameraWidth, cxt.cameraHeight);
					DecorationScene.this.attachChild(bg2);
					// Eat stops taking touches so a second tap cannot start another capture
					// sequence.
					unregisterTouchArea(this);
				}
				return true;
			}
		};
		// Ends this activity and opens the main menu, dropping the whole decoration.
		Restart = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(128, 64, 2,1, "buttons/restart.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Restart");
					setCurrentTileIndex(0);
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					cxt.finish();
					cxt.startActivity(new Intent(cxt,MainMenuActivity.class));
				}
				return true;
			}
		};
		// Captures the scene to FilePathTemp plus fileName and, in the capture callback, sets that
		// file as the device wallpaper.
		Wallpaper = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(128, 64, 2,1, "buttons/wallpaper.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("Wallpaper");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					setCurrentTileIndex(0);
					TakeScreenShot(FilePathTemp+fileName,"Please wait for a while.",true);
				}
				return true;
			}
		};
		
		// Presses show tile 1; ACTION_UP posts message 3 to the activity's handler, which leaves
		// the response to the activity.
		RateUs = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(128, 64, 2,1, "buttons/rateus.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("RateUsShare");
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					
					setCurrentTileIndex(0);
					cxt.myHandler.sendEmptyMessage(3);
				}
				return true;
			}
		};
		
		// Captures the scene and passes the file path to the activity's sharing.
		Share = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(128, 64, 2,1, "buttons/share.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					FlurryAgent.logEvent("Share");
					setCurrentTileIndex(0);
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					// The name is saved first because the capture callback replaces fileName with
					// a new number; temp keeps the name of the file being written.
					String temp = fileName;
					TakeScreenShot(FilePathTemp+fileName, "Please wait.",false);
					cxt.OpenSharing(FilePathTemp+temp);
				}
				return true;
			}
		};
		
		
		
		// Rating dialog holding Okay and GoldCoinText as children, attached in addChilds.
		RatingDialog = new Sprite(getX(450), getY(15), get_sprite(512, 512, "dialogs/rating.png"))
		{
			// Showing the rating dialog registers Okay and takes NextButton off screen and out of
			// touch handling.
			@Override
			public void onAttached() {
				registerTouchArea(Okay);
				NextButton.detachSelf();
				unregisterTouchArea(NextButton);
				super.onAttached();
			}
			// Removing the dialog takes Okay out of touch handling again.
			@Override
			public void onDetached() {
				unregisterTouchArea(Okay);
				super.onDetached();
			}
		};
		// Closes the rating dialog on ACTION_UP and attaches SharingBar, whose onAttached
		// registers the page it shows.
		Okay = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(256, 64, 2,1, "buttons/ok.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					if(Settings.SoundsEnable)
					cxt.ClickSound.play();
					setCurrentTileIndex(0);
					// Detaching first runs the dialog's onDetached, which unregisters Okay itself.
					RatingDialog.detachSelf();
					DecorationScene.this.attachChild(SharingBar);
				}
				return true;
			}
		};
		
		Music = new AnimatedSprite(getX(450), getY(15), get_animatd_sprite(256, 64, 2,1, "buttons/music.png"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					// Music is switched off when the setting says it is on, and the reverse;
					// looping is set again each time it restarts.
					if(Settings.MusicEnable)
					{
						Prefs.setMusic(false);
						cxt.bgMusic.pause();
						setCurrentTileIndex(1);
					}
					else {
						Prefs.setMusic(true);
						cxt.bgMusic.setLooping(true);
						cxt.bgMusic.play();
						setCurrentTileIndex(0);
					}
				}
				return true;
			}
		};
		
		// Removes the most recently placed decoration and frees its textures.
		Undo = new AnimatedSprite(0,0, get_animatd_sprite(256, 64, 2,1, "buttons/undo.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					// Records that the press began on Undo, so the matching ACTION_UP may act.
					UndoCheck = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if(Settings.SoundsEnable)
					cxt.undoSound.play();
					FlurryAgent.logEvent("UNDO", true);
					// Without the flag from ACTION_DOWN the ACTION_UP only plays the sound and
					// logs.
					if (UndoCheck) {
						setCurrentTileIndex(0);
						// With an empty list the tap does nothing beyond resetting the flag and
						// tile.
						if (AllLargeItemList.size() > 0) {
							AllLargeItemList.get(AllLargeItemList.size() - 1)
									.detachSelf();
							// The item and its eatable part each have an atlas of their own.
							Sprite undone = AllLargeItemList.get(AllLargeItemList.size() - 1);
							cxt.myEngine.getTextureManager().unloadTexture(undone.getTextureRegion().getTexture());
							for (int i = 0; i < undone.getChildCount(); i++)
								cxt.myEngine.getTextureManager().unloadTexture(((Sprite) undone.getChild(i)).getTextureRegion().getTexture());
							// Removed after its textures are unloaded, since both steps find the
							// item as the last entry.
							AllLargeItemList.remove(AllLargeItemList.size() - 1);
						}
						UndoCheck = false;
					}
				}
				return true;
			}			
		};
		
		
		// Kept atlas for the large glass; addGlass refills it with another design.
		glassAtlas = new BitmapTextureAtlas(256, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		glass = new Sprite(0, 0, get_sprite_and_Atlas("decoration/glass/large/1.png",glassAtlas));	
		
		glassDesignAtlas = new BitmapTextureAtlas(256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		glassDesign = new Sprite(0, 0, get_sprite_and_Atlas("decoration/glass/design/1.png",glassDesignAtlas));
		
		// The shake image follows the fruit picked earlier, for example fruit 3 loads
		// decoration/shake/3/1.png into its own 1024 square atlas.
		milkShake = new Sprite(0, 0, get_sprite(1024, 1024, "decoration/shake/"+Settings.selectedFruitNo+"/1.png"));
		
		strawAtlas = new BitmapTextureAtlas(256, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		straw = new Sprite(0, 0, get_sprite_and_Atlas("decoration/straws/large/1.png",strawAtlas));
		
		// Sets the music button's first tile to match the stored setting.
		if(Settings.MusicEnable)
			Music.setCurrentTileIndex(0);
		else
			Music.setCurrentTileIndex(1);
		
		// Layout needs every sprite built above, and addChilds relies on the sizes and positions
		// it sets.
		setsizepositions();
		addChilds();
	}
	/**
	 * Sizes and places everything in design units: getX scales a value out of 540 to the camera
	 * width and getY a value out of 960 to the camera height, so the layout keeps its proportions
	 * on any screen.
	 */
	public void setsizepositions()
	{
		bg.setSize(cxt.cameraWidth, cxt.cameraHeight);
		bgStatic.setSize(cxt.cameraWidth, cxt.cameraHeight);
		Strip.setSize(getX(512), getY(160));
		Next.setSize(getX(64),getY(64));
		NextCat.setSize(getX(64),getY(64));
		// Takes its size from Next, so Next must be sized first.
		Prev.setSize(Next);
		PrevCat.setSize(Next);
		PrevShare.setSize(Next);
		NextShare.setSize(Next);
		
		bgButton.setSize(getX(110),getY(110));
		toppingButton.setSize(bgButton);
		AdOnsButton.setSize(bgButton);
		icingButton.setSize(bgButton);
		glassButton.setSize(bgButton);
		strawButton.setSize(bgButton);
		biscuitButton.setSize(bgButton);
		candiesButton.setSize(bgButton);
		
		
		NextButton.setSize(getX(158),getY(94));
		glass.setSize(getX(256),getY(512));
		milkShake.setSize(getX(256),getY(512));
		straw.setSize(getX(256),getY(512));
		
		glassDesign.setSize(getX(150),getY(200));
		
		Strip.setPosition(getX(15), getY(70));
		Prev.setPosition(getX(0), getY(20));
		Next.setPosition(getX(480), getY(20));
		PrevCat.setPosition(getX(10), getY(110));
		NextCat.setPosition(getX(450), getY(110));
		
		// These positions replace the ones given in the constructors; both pages use the same four
		// slots, 60, 165, 270 and 375 wide, since only one page is attached at a time.
		bgButton.setPosition(getX(60), getY(0));
		icingButton.setPosition(getX(165), getY(0));
		glassButton.setPosition(getX(270), getY(0));
		strawButton.setPosition(getX(375), getY(0));
		
		toppingButton.setPosition(getX(60), getY(0));
		biscuitButton.setPosition(getX(165), getY(0));
		candiesButton.setPosition(getX(270), getY(0));
		AdOnsButton.setPosition(getX(375), getY(0));
		
		NextButton.setPosition(getX(370), getY(750));
		// Items go in four columns that repeat every four indexes, so each page fills the same
		// four slots on the strip: index 5 sits at 165, like index 1. Indexes above 11 keep their
		// construction position.
		for(int i=0;i<BackgroundTabs.size();i++)
		{
			// The y of 40 is relative to Strip, since ItemLayer is a child of it.
			if(i==0||i==4||i==8)
				BackgroundTabs.get(i).setPosition(getX(65), getY(40));
			else if(i==1||i==5||i==9)
				BackgroundTabs.get(i).setPosition(getX(165), getY(40));
			else if(i==2||i==6||i==10)
				BackgroundTabs.get(i).setPosition(getX(265), getY(40));
			else if(i==3||i==7||i==11)
				BackgroundTabs.get(i).setPosition(getX(365), getY(40));
			BackgroundTabs.get(i).setSize(getX(64),getY(64));
		}
		
		for(int i=0;i<myAdOns.size();i++)
		{
			if(i==0||i==4||i==8)
				myAdOns.get(i).setPosition(getX(65), getY(40));
			else if(i==1||i==5||i==9)
				myAdOns.get(i).setPosition(getX(165), getY(40));
			else if(i==2||i==6||i==10)
				myAdOns.get(i).setPosition(getX(265), getY(40));
			else if(i==3||i==7||i==11)
				myAdOns.get(i).setPosition(getX(365), getY(40));
			myAdOns.get(i).setSize(getX(64),getY(64));
		}
		
		for(int i=0;i<myIcing.size();i++)
		{
			if(i==0||i==4||i==8)
				myIcing.get(i).setPosition(getX(65), getY(40));
			else if(i==1||i==5||i==9)
				myIcing.get(i).setPosition(getX(165), getY(40));
			else if(i==2||i==6||i==10)
				myIcing.get(i).setPosition(getX(265), getY(40));
			else if(i==3||i==7||i==11)
				myIcing.get(i).setPosition(getX(365), getY(40));
			myIcing.get(i).setSize(getX(64),getY(64));
		}
		for(int i=0;i<myGlass.size();i++)
		{
			if(i==0||i==4||i==8)
				myGlass.get(i).setPosition(getX(65), getY(40));
			else if(i==1||i==5||i==9)
				myGlass.get(i).setPosition(getX(165), getY(40));
			else if(i==2||i==6||i==10)
				myGlass.get(i).setPosition(getX(265), getY(40));
			else if(i==3||i==7||i==11)
				myGlass.get(i).setPosition(getX(365), getY(40));
			myGlass.get(i).setSize(getX(64),getY(64));
		}
		for(int i=0;i<myStraws.size();i++)
		{
			if(i==0||i==4||i==8)
				myStraws.get(i).setPosition(getX(65), getY(40));
			else if(i==1||i==5||i==9)
				myStraws.get(i).setPosition(getX(165), getY(40));
			else if(i==2||i==6||i==10)
				myStraws.get(i).setPosition(getX(265), getY(40));
			else if(i==3||i==7||i==11)
				myStraws.get(i).setPosition(getX(365), getY(40));
			myStraws.get(i).setSize(getX(64),getY(64));
		}
		for(int i=0;i<myBiscuit.size();i++)
		{
			if(i==0||i==4||i==8)
				myBiscuit.get(i).setPosition(getX(65), getY(40));
			else if(i==1||i==5||i==9)
				myBiscuit.get(i).setPosition(getX(165), getY(40));
			else if(i==2||i==6||i==10)
				myBiscuit.get(i).setPosition(getX(265), getY(40));
			else if(i==3||i==7||i==11)
				myBiscuit.get(i).setPosition(getX(365), getY(40));
			myBiscuit.get(i).setSize(getX(64),getY(64));
		}
		for(int i=0;i<myCandies.size();i++)
		{
			if(i==0||i==4||i==8)
				myCandies.get(i).setPosition(getX(65), getY(40));
			else if(i==1||i==5||i==9)
				myCandies.get(i).setPosition(getX(165), getY(40));
			else if(i==2||i==6||i==10)
				myCandies.get(i).setPosition(getX(265), getY(40));
			else if(i==3||i==7||i==11)
				myCandies.get(i).setPosition(getX(365), getY(40));
			myCandies.get(i).setSize(getX(64),getY(64));
		}
		for(int i=0;i<myToppings.size();i++)
		{
			if(i==0||i==4||i==8)
				myToppings.get(i).setPosition(getX(65), getY(40));
			else if(i==1||i==5||i==9)
				myToppings.get(i).setPosition(getX(165), getY(40));
			else if(i==2||i==6||i==10)
				myToppings.get(i).setPosition(getX(265), getY(40));
			else if(i==3||i==7||i==11)
				myToppings.get(i).setPosition(getX(365), getY(40));
			myToppings.get(i).setSize(getX(64),getY(64));
		}
		
		// The bar takes the same rectangle as the strip it replaces after editing.
		SharingBar.setSize(getX(512),getY(128));
		SharingBar.setPosition(getX(15), getY(70));
		
		Eat.setSize(getX(90), getY(90));
		Restart.setSize(Eat);
		Share.setSize(Eat);
		Wallpaper.setSize(Eat);
		RateUs.setSize(Eat);
		
		// Eat and Share share a slot, as do Restart and Wallpaper, since they sit on different
		// pages of the bar; these positions are relative to SharingBar.
		Eat.setPosition(getX(75), getY(15));
		Restart.setPosition(getX(165), getY(15));
		Share.setPosition(getX(75), getY(15));
		Wallpaper.setPosition(getX(165), getY(15));
		RateUs.setPosition(getX(265), getY(15));
		
		PrevShare.setPosition(getX(5), getY(20));
		NextShare.setPosition(getX(450), getY(20));
		
		// Okay and GoldCoinText are children of the dialog, so their positions are relative to it.
		RatingDialog.setSize(getX(512), getY(458));
		RatingDialog.setPosition(getX(10), getY(300));
		
		Okay.setSize(getX(128), getY(64));
		Okay.setPosition(getX(180), getY(390));
		
		// Replaces the 20 given when the text was created.
		GoldCoinText.setText("50");
		GoldCoinText.setPosition(getX(145), getY(275));
		
		Music.setSize(getX(158), getY(94));
		Music.setPosition(getX(20), getY(750));
		
		// Glass and shake share position and size, so the shake image lines up over the glass
		// outline.
		glass.setPosition(getX(150), getY(350));
		milkShake.setPosition(getX(150), getY(350));
		straw.setPosition(getX(190), getY(245)	);
		
		// Default design offset; addGlass moves it to 514 for designs 4 to 7.
		glassDesign.setPosition(getX(204), getY(554));
		
		
		Undo.setSize(getX(158), getY(94));
		Undo.setPosition(getX(20), getY(750));
	}
	
	/**
	 * Builds the layer tree; attach order is draw order, so background, glass, placed items,
	 * strip, buttons and arrows are stacked from bottom to top, with the capture entities last.
	 */
	public void addChilds() {
		attachChild(bgLayer);
		attachChild(glassLayer);
		
		// Inside the glass layer the straw is drawn before the shake, so the shake covers its
		// lower part, and the design goes on top.
		glassLayer.attachChild(glass);
		glassLayer.attachChild(straw);
		glassLayer.attachChild(milkShake);
		glassLayer.attachChild(glassDesign);
		
		// Placed decorations sit above the glass but below the strip and buttons.
		attachChild(MainItemLayer);
		attachChild(Strip);
		// Strip items are attached to ItemLayer, a child of Strip, so they move with the strip and
		// their positions are relative to it.
		Strip.attachChild(ItemLayer);
		
		attachChild(ButtonLayer);
		// Only the first page of category buttons is shown and registered at start, matching
		// CurrentButton 0.
		for (int i = 0; i < 4; i++) {
			ButtonLayer.attachChild(Buttons.get(i));
			registerTouchArea(Buttons.get(i));
		}
		
		bgLayer.attachChild(bg);
		bgLayer.attachChild(bgStatic);
		
		attachChild(Next);
		attachChild(Prev);
		
		attachChild(NextCat);
		attachChild(PrevCat);
		
		attachChild(NextButton);
		registerTouchArea(NextButton);
		
		
		// The strip starts with the first four background thumbnails, and the places button is
		// marked selected to match.
		for(int i=0;i<=3;i++)
		{
			ItemLayer.attachChild(BackgroundTabs.get(i));
		}
		bgButton.setCurrentTileIndex(1);
		
		registerTouchArea(Next);
		registerTouchArea(NextCat);
		
		registerTouchArea(Prev);
		registerTouchArea(PrevCat);
		
		// The bar gets its first page now but is attached to the scene later, by getRating and
		// Okay.
		SharingBar.attachChild(Eat);
		SharingBar.attachChild(Restart);
		SharingBar.attachChild(PrevShare);
		SharingBar.attachChild(NextShare);
		
		// The dialog holds Okay and the coin text.
		RatingDialog.attachChild(Okay);
		
		RatingDialog.attachChild(GoldCoinText);
		attachChild(Undo);
		registerTouchArea(Undo);
		
		// Attached last so that everything built here is drawn before the capture entities.
		attachChild(scr);
		attachChild(scr2);
		
	}
	
	/**
	 * Loads one image at 0,0 into an atlas the caller keeps, so the caller can later clear and
	 * refill that atlas with another image of the same size.
	 */
	TextureRegion get_sprite_and_Atlas(String asset_name,BitmapTextureAtlas atlas) {
		myTextures.add(atlas);
		cxt.myEngine.getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, cxt,
				asset_name, 0, 0);
	}
	/**
	 * Creates and loads a new atlas for each image, placed at 0,0, so the image must fit within
	 * width by height. The add methods call it for every placed item, which gives each item its
	 * own atlas for Undo to unload.
	 */
	TextureRegion get_sprite(int width, int height, String asset_name) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		myTextures.add(texture);

		cxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture,
				cxt, asset_name, 0, 0);
	}
	/**
	 * Loads a strip of frames, for example 256 by 128 with 2 columns and 1 row gives two 128 by
	 * 128 tiles; tile 0 is the normal look and tile 1 the pressed or selected one in this class.
	 */
	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int columns, int rows, String asset_name) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		cxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				texture, cxt, asset_name, 0, 0, columns, rows);

	}
	/**
	 * Inner class, so its onDetached can reach the scene's unregisterTouchArea.
	 */
	public class myButtons extends AnimatedSprite
	{

		public myButtons(float pX, float pY,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTiledTextureRegion);
			
		}
		/**
		 * Only logs when attached; registration is done where buttons are attached.
		 */
		@Override
		public void onAttached() {
			Log("Buttons","Resgitoring");
			
			

			super.onAttached();
		}
		/**
		 * A button that leaves the scene tree stops taking touches, which getRating and the page
		 * switches rely on.
		 */
		@Override
		public void onDetached() {
			unregisterTouchArea(this);
			

			super.onDetached();
		}
		
	}
	/**
	 * Maps a design x out of 540 to camera pixels, equal to value times cameraWidth over 540: on a
	 * 1080 wide camera getX(150) gives 27.78 percent, so 300.
	 */
	public float getX(float value)
	{
		x = (value/540)*100;
		return (x/100)*cxt.cameraWidth;
	}
	
	/**
	 * Same mapping for y out of 960: on a 1920 high camera getY(750) gives 78.125 percent, so
	 * 1500.
	 */
	public float getY(float value)
	{
		y = (value/960)*100;
		return (y/100)*cxt.cameraHeight;
	}
	
	/**
	 * Debug-level log wrapper; its name hides android.util.Log inside this class, so
	 * android.util.Log is written out where it is needed.
	 */
	public void Log(String tag,String msg)
	{
		Log.d(tag,msg);
	}
	/**
	 * Swaps the large background by reloading bgAtlas: number 3 loads
	 * decoration/bgs/largebg/3.png. bg keeps its region at 0,0, so the new image shows without a
	 * new sprite and the returned region is discarded.
	 */
	public void addBg(int number)
	{
		if(Settings.SoundsEnable)
		cxt.toppingSound.play();
		// Clearing the sources first makes the atlas rebuild from the new asset only.
		bgAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgAtlas, cxt,
				"decoration/bgs/largebg/"+number+".png", 0, 0);
	}
	
	/**
	 * Places a topping whose image size depends on its number: 1 and 2 are 256 by 128, 3 to 7 are
	 * 128 by 128, and 8 and above are 64 by 128. Each lands at a random x across the glass and 30
	 * design units below the glass top.
	 */
	public void addToppings(int name) {
		if(Settings.SoundsEnable)
			cxt.toppingSound.play();
		if(name<=2)
		{
			// Created at the camera centre, but addItemsToAllItemsList moves and resizes it before
			// it is shown.
			tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(256, 128, "decoration/toppings/large/"+name+".png"),false);
			addItemsToAllItemsList(getX(256),getY(128),getRandomXPositionsForItems(), (glass.getY()+getY(30)),false);
		}
		
		else if(name>2&&name<=7)
		{
			tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(128, 128, "decoration/toppings/large/"+name+".png"),false);
			addItemsToAllItemsList(getX(128),getY(128),getRandomXPositionsForItems(), (glass.getY()+getY(30)),false);
		}
		else
		{
			tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(64, 128, "decoration/toppings/large/"+name+".png"),false);
			addItemsToAllItemsList(getX(64),getY(128),getRandomXPositionsForItems(), (glass.getY()+getY(30)),false);
		}
	}
	
	
	/**
	 * Places an add-on by number. 1 is a single 256 square image; 2 and 3 get a second AddedItems
	 * child created with true, offset relative to the parent; 4 to 10 use base image 4 or 5 with a
	 * 256 by 128 child shifted up; 11 and 12 use base image 5 with a 256 square child. For example
	 * 6 loads base 5.png and eatable/6.png, and its child ends at -15.
	 */
	public void addAdOns(int name)
	{
		if(Settings.SoundsEnable)
			cxt.toppingSound.play();
		if(name==1)
		{
			tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(256, 256, "decoration/adons/adonslarge/"+name+".png"),false);
			addItemsToAllItemsList(getX(256),getY(256),getRandomXPositionsForItems(), (glass.getY()+getY(60)),false);
		}
		else if(name==2)
		{
			tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(256, 256, "decoration/adons/adonslarge/"+name+".png"),false);
			tempSprite.attachChild(new AddedItems(0, 0, get_sprite(256,128, "decoration/adons/adonslarge/eatable/"+name+".png"),true));
			
			((Sprite)tempSprite.getChild(0)).setSize(getX(256), getY(128));
			addItemsToAllItemsList(getX(256),getY(256),getRandomXPositionsForItems(), (glass.getY()+getY(60)),false);
		}
		else if(name==3)
		{
			tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(256, 128, "decoration/adons/adonslarge/"+name+".png"),false);
			tempSprite.attachChild(new AddedItems(0, 0, get_sprite(256,256, "decoration/adons/adonslarge/eatable/"+name+".png"),true));
			
			((Sprite)tempSprite.getChild(0)).setSize(getX(256), getY(256));
			// A negative y puts the child above its parent, since child positions are relative to
			// the parent.
			tempSprite.getChild(0).setPosition(getX(0),getY(-128));
			addItemsToAllItemsList(getX(256),getY(128),getRandomXPositionsForItems(), (glass.getY()+getY(60)),false);
		}
		
		else if(name>3&&name<11)
		{
			{
				// Number 4 uses its own base image; numbers 5 to 10 all reuse base 5.png with
				// their own child image.
				if(name==4)
				{
					tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(256, 128, "decoration/adons/adonslarge/4.png"),false);
					tempSprite.attachChild(new AddedItems(0, 0, get_sprite(256, 128, "decoration/adons/adonslarge/eatable/"+name+".png"),true));
					
					tempSprite.getChild(0).setPosition(getX(0), getY(-30));
				}
				else
				{
					tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(256, 128, "decoration/adons/adonslarge/5.png"),false);
					tempSprite.attachChild(new AddedItems(0, 0, get_sprite(256, 128, "decoration/adons/adonslarge/eatable/"+name+".png"),true));
					
					tempSprite.getChild(0).setPosition(getX(0), getY(-50));
				}
				
				// These offsets replace the ones set just above: 6 ends at -15, and 7 to 10 at
				// -30, while 5 keeps -50.
				if(name==6)
					tempSprite.getChild(0).setPosition(getX(0), getY(-15));
				if(name==7||name==8||name==9||name==10)
					tempSprite.getChild(0).setPosition(getX(0), getY(-30));
				
				((Sprite)tempSprite.getChild(0)).setSize(getX(256), getY(128));
				addItemsToAllItemsList(getX(256),getY(128),getRandomXPositionsForItems(), (glass.getY()+getY(60)),false);
			}
		}
		
		else if(name>10)
		{
			// Numbers above 10 use base 5.png with a 256 square child shifted to 5, -105.
			tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(256, 128, "decoration/adons/adonslarge/5.png"),false);
			tempSprite.attachChild(new AddedItems(0, 0, get_sprite(256, 256, "decoration/adons/adonslarge/eatable/"+name+".png"),true));
			
			((Sprite)tempSprite.getChild(0)).setSize(getX(256), getY(256));
			tempSprite.getChild(0).setPosition(getX(5), getY(-105));
			addItemsToAllItemsList(getX(256),getY(128),getRandomXPositionsForItems(), (glass.getY()+getY(60)),false);
		}
		
		
	}
	/**
	 * Candies are 128 square, created with true, and land at a random x 30 design units below the
	 * glass top.
	 */
	public void addCandies(int name)
	{
		if(Settings.SoundsEnable)
			cxt.toppingSound.play();
		tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(128, 128, "decoration/candies/large/"+name+".png"),true);
		addItemsToAllItemsList(getX(128),getY(128),getRandomXPositionsForItems(), (glass.getY()+getY(30)),false);
	}
	
	/**
	 * Swaps the straw image in the kept strawAtlas; the straw sprite keeps its region, so it shows
	 * the new straw, for example number 2 loads straws/large/2.png.
	 */
	public void addStraws(int name)
	{
		if(Settings.SoundsEnable)
			cxt.toppingSound.play();
		strawAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(strawAtlas, cxt,"decoration/straws/large/"+name+".png", 0, 0);
	}
	/**
	 * Swaps both the glass body and its design for design number name, and records that number in
	 * Settings.selectedGlassDesignNo.
	 */
	public void addGlass(int name)
	{
		if(Settings.SoundsEnable)
			cxt.toppingSound.play();
		Settings.selectedGlassDesignNo = name;
		glassDesignAtlas.clearTextureAtlasSources();
		
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(glassDesignAtlas, cxt,"decoration/glass/design/"+name+".png", 0, 0);
		
		glassAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(glassAtlas, cxt,"decoration/glass/large/"+name+".png", 0, 0);
		
		// Designs 4 to 7 sit 40 design units higher on the glass than the others.
		if(name==4||name==5||name==6||name==7)
			glassDesign.setPosition(getX(204), getY(514));
		else
			glassDesign.setPosition(getX(204), getY(554));
	}
	/**
	 * Biscuits are placed like candies: 128 square, created with true, at a random x over the
	 * glass.
	 */
	public void addBiscuits(int name)
	{
		if(Settings.SoundsEnable)
		cxt.toppingSound.play();
		tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(128, 128, "decoration/biscuits/large/"+name+".png"),true);
		addItemsToAllItemsList(getX(128),getY(128),getRandomXPositionsForItems(), (glass.getY()+getY(30)),false);
	}
	/**
	 * Icings are 256 square and placed at the glass's own x, 30 design units above its top, so
	 * they cover the rim instead of landing at a random spot.
	 */
	public void addIcings(int name)
	{
		if(Settings.SoundsEnable)
		cxt.toppingSound.play();
		tempSprite = new AddedItems(cxt.cameraWidth/2, cxt.cameraHeight/2,get_sprite(256, 256, "decoration/icings/large/"+name+".png"),true);
		addItemsToAllItemsList(getX(256),getY(256),glass.getX(),(glass.getY()-getY(30)),false);
	}
	/**
	 * Finishes an add: sizes and places tempSprite, sets its lock flag, appends it to
	 * AllLargeItemList and attaches it to MainItemLayer, so the newest item is drawn on top and is
	 * last in the list. tempSprite must be set before each call because it is cleared at the end.
	 */
	public void addItemsToAllItemsList(float width,float height,float pX,float pY,boolean posLocked)
	{
		tempSprite.setSize(width, height);
		 tempSprite.setX(pX);
		 tempSprite.setY(pY);
		tempSprite.isPositionsLocked=posLocked;
		// Every caller passes false, so new items stay draggable until getRating locks them.
		AllLargeItemList.add(tempSprite);
		MainItemLayer.attachChild(AllLargeItemList.get(AllLargeItemList.size() - 1));
		tempSprite=null;
	}
	
	/**
	 * Ends editing: hides the Next button, shows the sharing bar, posts message 7 to the activity
	 * handler, plays the rating sound, locks all placed items, and removes every editing control
	 * and the strip from touch handling and from the scene.
	 */
	public void getRating()
	{
		NextButton.detachSelf();
		unregisterTouchArea(NextButton);
		attachChild(SharingBar);
		cxt.myHandler.sendEmptyMessage(7);
		if(Settings.SoundsEnable)
			cxt.ratingSound.play();
		// onSceneTouchEvent skips locked items, so after this nothing can be dragged.
		for(int i=0;i<AllLargeItemList.size();i++)
		{
			AllLargeItemList.get(i).isPositionsLocked =true;
		}
		
		// Each control is unregistered before it is detached; the category buttons also unregister
		// themselves in myButtons.onDetached.
		unregisterTouchArea(Undo);
		
		unregisterTouchArea(bgButton);
		unregisterTouchArea(toppingButton);
		unregisterTouchArea(icingButton);
		unregisterTouchArea(glassButton);
		unregisterTouchArea(strawButton);
		unregisterTouchArea(biscuitButton);
		unregisterTouchArea(candiesButton);
		unregisterTouchArea(AdOnsButton);
		
		unregisterTouchArea(NextCat);
		unregisterTouchArea(PrevCat);
		unregisterTouchArea(Next);
		unregisterTouchArea(Prev);
		
		Undo.detachSelf();
		bgButton.detachSelf();
		toppingButton.detachSelf();
		AdOnsButton.detachSelf();
		icingButton.detachSelf();
		glassButton.detachSelf();
		strawButton.detachSelf();
		biscuitButton.detachSelf();
		candiesButton.detachSelf();
		AdOnsButton.detachSelf();
		
		NextCat.detachSelf();
		PrevCat.detachSelf();
		Next.detachSelf();
		Prev.detachSelf();
		
		// Empties the strip and then removes it, leaving only the decorated shake and the bar.
		ItemLayer.detachChildren();
		Strip.detachChildren();
		Strip.detachSelf();
		// Set once editing is over.
		DontMoveItems = true;
	}
	
	
	//-------------------------------------------SCREEN CAPTURING---------------------------------------
	private String fileName,FilePathTemp;
	/**
	 * scr serves the ordinary captures and the first eating capture, scr2 the second eating
	 * capture.
	 */
	private ScreenCapture scr,scr2;
	private boolean isSdCardAvailable;
	/**
	 * Time of the first eating capture, used by onManagedUpdate to wait a second.
	 */
	private long miliLong;
	/**
	 * Set after the first eating capture succeeds and cleared once the second one starts.
	 */
	boolean CheckSecondShot;
	/**
	 * Captures the camera-sized view to FileName with SharingBar and Music hidden, and shows them
	 * again in both callbacks; when isWallpaper is true the saved file is decoded and set as
	 * wallpaper.
	 */
	public void TakeScreenShot(String FileName,final String msg,final boolean isWallpaper)
	{
		SharingBar.setVisible(false);
		Music.setVisible(false);
		// The camera size is cast to int, dropping any fraction; the result arrives in a callback.
		scr.capture((int)cxt.cameraWidth, (int)cxt.cameraHeight,FileName , new ScreenCapture.IScreenCaptureCallback() {
			
			@Override
			public void onScreenCaptured(String pFilePath) {
				// Takes a fresh number from Prefs for the next capture's name.
				Integer x = Prefs.getFileName();
				fileName = "Shake"+x.toString()+".png";
				cxt.MakeToast(msg);
				// An IOException from setting the wallpaper is only printed, so the success toast
				// is not shown in that case.
				if(isWallpaper)
				{
					try {
						cxt.getApplicationContext().setWallpaper(BitmapFactory.decodeFile(FileName));
						cxt.MakeToast("Wallpaper has been set.");
					} catch (IOException e) {
						e. printStackTrace();
					}
				}
				SharingBar.setVisible(true);
				Music.setVisible(true);
			}
			
			@Override
			public void onScreenCaptureFailed(String pFilePath, Exception pException) {
				cxt.MakeToast("Unable to process this time. Please try again later.");
				Log("Error"," "+pException);
				SharingBar.setVisible(true);
				Music.setVisible(true);
			}
		});
	}
	
	/**
	 * First of the two eating captures: with the bar, Music, shake and glass design hidden, it
	 * saves the table with every decoration. On success it hides each eatable part and arms the
	 * timer, after which onManagedUpdate takes the second capture.
	 */
	public void TakeScreenShotForEating(String FileName,final String msg)
	{
		SharingBar.setVisible(false);
		Music.setVisible(false);
		cxt.MakeToast(msg);
		
		// The shake and glass design stay hidden for both captures.
		milkShake.setVisible(false);
		glassDesign.setVisible(false);
		
		scr.capture((int)cxt.cameraWidth, (int)cxt.cameraHeight,FileName , new ScreenCapture.IScreenCaptureCallback() {
			
			@Override
			public void onScreenCaptured(String pFilePath) {
				// If Prefs gives 7 in Eat and 8 here, the first image is Shake7.png (EatingBg
				// 7.png) and the second is written to Shake8.png (MainBg 8.png).
				Integer x = Prefs.getFileName();
				Settings.MainBg = x.toString()+".png";
				fileName = "Shake"+x.toString()+".png";

				
				// Items flagged eatable are hidden whole; for other items only the first child is
				// hidden, which is the eatable part attached in addAdOns.
				for(int i=0;i<AllLargeItemList.size();i++)
				{
					if(AllLargeItemList.get(i).isEatable)
					{
						AllLargeItemList.get(i).setVisible(false);
					}
					else {
						if(AllLargeItemList.get(i).getChildCount()>0)
							AllLargeItemList.get(i).getChild(0).setVisible(false);
					}
				}
				// the second capture is taken from onManagedUpdate after a short delay
				CheckSecondShot =true;
				miliLong =System.currentTimeMillis();
			}
			
			@Override
			public void onScreenCaptureFailed(String pFilePath, Exception pException) {
				cxt.MakeToast("Unable to process this time. Please try again later.");
				Log("Error"," "+pException);
				SharingBar.setVisible(true);
				Music.setVisible(true);
			}
		});
	}
	
	/**
	 * Second eating capture, through scr2; on success it picks a new file number and replaces this
	 * activity with the eating activity.
	 */
	public void TakeScreenShotForEating2(String FileName,final String msg)
	{
		SharingBar.setVisible(false);
		Music.setVisible(false);
		cxt.MakeToast(msg);
		
		
		scr2.capture((int)cxt.cameraWidth, (int)cxt.cameraHeight,FileName , new ScreenCapture.IScreenCaptureCallback() {
			
			@Override
			public void onScreenCaptured(String pFilePath) {
				Integer x = Prefs.getFileName();
				fileName = "Shake"+x.toString()+".png";

				// finish comes before startActivity, so the decoration activity is not kept to
				// return to.
				cxt.finish();
				cxt.startActivity(new Intent(cxt,Eating.class));
			}
			
			@Override
			public void onScreenCaptureFailed(String pFilePath, Exception pException) {
				cxt.MakeToast("Unable to process this time. Please try again later.");
				Log("Error"," "+pException);
				SharingBar.setVisible(true);
				Music.setVisible(true);
			}
		});
	}
	/**
	 * Lets the user drag placed decorations: ACTION_DOWN picks the topmost unlocked item under the
	 * finger, ACTION_MOVE centres it on the finger, and ACTION_UP drops it. super is always called
	 * afterwards, so registered touch areas still get the event.
	 */
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		
		
		
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
		{
			synchronized (AllLargeItemList) {
				
				// Searched from the end of the list so the most recently added item, drawn on top,
				// wins when items overlap.
				for(int i=AllLargeItemList.size()-1;i>=0;i--)
				{
					// Both tests are strict, so a touch exactly on an edge misses; scaled sizes
					// are used so a scaled item is hit over its drawn area.
					if(pSceneTouchEvent.getX()>AllLargeItemList.get(i).getX()&&pSceneTouchEvent.getX()<AllLargeItemList.get(i).getX()+AllLargeItemList.get(i).getWidthScaled())
					if(pSceneTouchEvent.getY()>AllLargeItemList.get(i).getY()&&pSceneTouchEvent.getY()<AllLargeItemList.get(i).getY()+AllLargeItemList.get(i).getHeightScaled())
					{
						// Locked items are skipped and the search goes on to the items below.
						if(!AllLargeItemList.get(i).isPositionsLocked)
						{
							Log.i("temp","touched ");
							TempToping = AllLargeItemList.get(i);
							break;
						}
					}
				}
			}
		}
		
		else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE)
		{
			if (TempToping!=null) {
				// Centres the item on the finger: for a 128 by 128 item and a touch at 300, 400
				// its position becomes 236, 336.
				TempToping.setPosition(pSceneTouchEvent.getX() - ((Shape)TempToping).getWidthScaled() / 2, pSceneTouchEvent.getY() - ((Shape)TempToping).getHeightScaled() / 2);
			}
		}
		else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
		{
			// Releasing always clears the drag, even if no item was picked.
			TempToping=null;
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	/**
	 * Polled every frame to take the second eating capture one second after the first one
	 * succeeded.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(CheckSecondShot)
		{
			// Time since the first capture; the check runs each frame until 1000 ms have passed.
			if(System.currentTimeMillis()-miliLong>=1000)
			{
				TakeScreenShotForEating2(FilePathTemp+fileName,"Please Wait While your Table Gets Ready...");
				// Cleared right after starting, so the second capture is requested only once.
				CheckSecondShot = false;
				Log("Yes","Called");
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
	/**
	 * Picks an integer x between the glass's left edge plus 10 design units and its right edge
	 * minus 40. On a 540 wide camera with the glass at 150 and 256 wide, the range is 160 to 365,
	 * since nextInt excludes its bound. If the glass were narrower than those margins, max minus
	 * min would not be positive and nextInt would throw IllegalArgumentException.
	 */
	public float getRandomXPositionsForItems()
	{
		
	    int min = (int)(glass.getX()+getX(10));
	    int max = (int)(glass.getX()+glass.getWidthScaled()-getX(40));
	   
	    // A new Random is created on each call.
	    Random ran = new Random();
	    return ran.nextInt(max - min) + min;

	}
}
