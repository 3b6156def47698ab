/*
 * Entry point: each startApp shows a new GameScreen, and pausing or destroying does nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {

	protected final void startApp() {
		Display.getDisplay(this).setCurrent(new GameScreen());
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
