/*
 * Holds one HTML about text, built once from the app name resource and fixed sentences with
 * paragraph breaks between them.
 */
package com.evvorio.vbdpnd.soqdml.ui;

import com.evvorio.vbdpnd.soqdml.Aplication;
import com.evvorio.vbdpnd.soqdml.R;

public interface AboutInfo {
    /**
     * Interface fields are static and final, so this runs at class initialization; the app context
     * must already be available when AboutInfo is first touched.
     */
    String aboutText =
            "<html>"
            .concat(Aplication.getAppContext().getString(R.string.app_name))
            .concat(" is an unofficial music app free for Download.")
            .concat("<br/><br/>")
            .concat("This apps and its content are not officially endorsed or produced by, not associated with or affiliated with the music artist(s)")
            .concat("or any associated entities of the artist(s), such as management or record label.")
            .concat("<br/><br/>")
            .concat("All trademarks and copyrights are property of their respective owners. This application has ads that comply with Google Play Policy and Please support the artists and their companies.")
            .concat("</html>");
}
