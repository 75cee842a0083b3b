/*
 * Applies the changer's colour transform to the current Substance skin and installs the result as
 * the new skin. If that throws, it prints the stack trace and every registered skin, switches to
 * the skin registered under the changer's defaultSkin key, and applies the same transform and name
 * to that skin.
 */
package Themes;

import java.util.Map;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.SubstanceSkin;
import org.pushingpixels.substance.api.skin.SkinInfo;

class SkinTransformRunnable implements Runnable {
    final Theme.SkinChanger skinChanger;

    SkinTransformRunnable(Theme.SkinChanger skinChanger) {
        this.skinChanger = skinChanger;
    }

    public void run() {

        try {

            final SubstanceSkin newSkin =
                    SubstanceLookAndFeel.
                            getCurrentSkin(this.skinChanger.c).
                            transform(this.skinChanger.transform, this.skinChanger.name);

            SubstanceLookAndFeel.setSkin(newSkin);

        } catch (Exception e) {

            e.printStackTrace();

            for (Map.Entry<String, SkinInfo> entry : SubstanceLookAndFeel.getAllSkins().entrySet()) {
                System.out.println(entry);
            }

            for (SkinInfo i : SubstanceLookAndFeel.getAllSkins().values()) {
                System.out.println(i.getClassName());
            }

            // The defaultSkin value is used as a key into getAllSkins. A key that is not in that
            // map gives null here, and the resulting NullPointerException leaves run, because the
            // catch block has no handler of its own.
            SubstanceLookAndFeel.setSkin(SubstanceLookAndFeel.getAllSkins().get(this.skinChanger.defaultSkin).getClassName());

            final SubstanceSkin newSkin =
                    SubstanceLookAndFeel.
                            getCurrentSkin(this.skinChanger.c).
                            transform(this.skinChanger.transform, this.skinChanger.name);

            SubstanceLookAndFeel.setSkin(newSkin);
        }
    }

}
