/*
 * Builds one emulator context lazily for every test that calls midlet(). The first call creates
 * the J2SE device, installs and initialises it, gives the thread a new MIDlet context and
 * registers a single GameMIDlet, which later calls return. The accessors hand the emulator a
 * headless display, input method, device display and fonts, and resources are looked up through
 * the current MIDlet's class.
 */
import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// Sets up MicroEmulator's device as org.microemu.app.Headless does, with GameMIDlet as the current MIDlet.
final class Host implements EmulatorContext {
	/**
	 * Null until the first midlet() call; after that every call returns this instance.
	 */
	static GameMIDlet midlet;
	private final DisplayComponent displayComponent = new NoUiDisplayComponent();
	private final InputMethod inputMethod = new J2SEInputMethod();
	private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
	private final FontManager fontManager = new J2SEFontManager();

	/**
	 * Synchronized so concurrent first calls cannot build two devices or two MIDlets.
	 */
	static synchronized GameMIDlet midlet() {
		if (midlet == null) {
			Host context = new Host();
			J2SEDevice device = new J2SEDevice();
			DeviceFactory.setDevice(device);
			device.init(context);
			MIDletBridge.setThreadMIDletContext(new MIDletContext());
			midlet = new GameMIDlet();
			MIDletBridge.setCurrentMIDlet(midlet);
		}
		return midlet;
	}

	public DisplayComponent getDisplayComponent() {
		return displayComponent;
	}

	public InputMethod getDeviceInputMethod() {
		return inputMethod;
	}

	public DeviceDisplay getDeviceDisplay() {
		return deviceDisplay;
	}

	public FontManager getDeviceFontManager() {
		return fontManager;
	}

	public InputStream getResourceAsStream(String name) {
		return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
	}

	/**
	 * Every platform request is refused.
	 */
	public boolean platformRequest(String url) {
		return false;
	}
}
