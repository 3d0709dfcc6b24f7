/*
 * Names a clipboard data format by the string returned from getClipboardName. The nested enum
 * implements the interface, so its constants can be passed anywhere the interface type is
 * expected, next to other implementations. Each constant keeps the format string given to its
 * constructor and returns it unchanged.
 */
package com.brinotia.scomponents.scell.api.fx.clipboard;

public interface ISystemClipboardMimeType {

	public String getClipboardName();

	enum Predefined implements ISystemClipboardMimeType {

		HTML("text/html"),
		TXT("text/plain"),
		IMAGE("application/x-java-rawimage"),
		IMAGE_PNG("image/png"),
		CHART("application/x-java-rawchart"),
		;


		// region Fields
		// ----------------------------------------------------------------<editor-fold desc="class Fields">

		private final String clipboardName;

		Predefined(String name) {
			clipboardName = name;
		}

		// ----------------------------------------------------------------</editor-fold>
		// endregion Fields


		// region Operations
		// ----------------------------------------------------------------<editor-fold desc="class Operations">


		@Override
		public String getClipboardName() {
			return clipboardName;
		}


		// ----------------------------------------------------------------</editor-fold>
		// endregion Operations

	}

}
