/*
 * Shows a centred splash image with a growing progress bar while the menu canvas is built. It
 * hands over to that menu either after a three-second timer or at the first key press. showNotify
 * starts a thread that widens the bar by 10 pixels every 120 ms, and hideNotify stops that thread.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

	class SplashCanvas extends FullCanvas implements Runnable 
	{
		Matchmaker60 owner = null;
		MenuCanvas resources = null;
		private SplashCanvas splash;
		private Timer timer = null;
		Image splashImage = null;
		private int progressWidth;
		private boolean loading;
	
		private int screenHeight = getHeight();
		private int screenWidth = getWidth();
	
	public SplashCanvas(Matchmaker60 owner)
	{		
		this.owner = owner;
		// The menu canvas is built here, before the splash is shown, so both the timer and a key
		// press switch to the same instance.
		resources = new MenuCanvas(owner);
		startSplashTimer();			
	}
	
	protected void showNotify() 
	{	
		if (splashImage == null)
		{
			try
			{
				splashImage = Image.createImage("/PersonalityGenie.png");
			}
			catch (Exception e)
			{
				// If the image fails to load, the progress thread is never started, so the bar
				// stays empty.
				return;
			}
		}
		loading = true;		
		new Thread(this).start();
	}


	protected void hideNotify() 
	{
		loading = false;
	}
	
	public void paint(Graphics g) 
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (splashImage != null) g.drawImage(splashImage, ( getWidth() - splashImage.getWidth() ) / 2, ( getHeight() - splashImage.getHeight() ) / 2, g.TOP | g.LEFT);

		g.setStrokeStyle(g.SOLID);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0x33cc33);
		g.drawString(" loading...", 0, getHeight() - 20, g.TOP | g.LEFT);
		g.drawRect(0, getHeight() - 8,  getWidth(), 3);
		g.fillRect(0, getHeight() - 8, progressWidth, 3);
	}
	
	protected void keyPressed(int keyCode) 
	{
		// Cancelling the timer keeps it from calling setScreen a second time after the key has
		// already switched screens.
		if (timer != null) timer.cancel();
		timer = null;
		owner.setScreen(resources);
	}	
	
	public void run()
	{
		try
		{
			while ( loading )
			{
	    			// The bar has no upper limit. It grows until hideNotify clears loading.
	    			progressWidth+=10;

				synchronized(this)
				{
					this.wait(120);
					this.repaint();
				}
			}
		} 
		catch (InterruptedException ie) {}
	}	
	
	private void startSplashTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				timer.cancel();
				splashImage = null;
				owner.setScreen(resources);
			}
		}, 3000);
	}
}
