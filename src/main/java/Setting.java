import java.awt.Color;
import java.awt.Font;

//=========================================================
// Description: Constants shared by the applets' panels
//---------------------------------------------------------
// File:     Setting.java
//=========================================================
interface Setting {
	// 4-px bevel and panel background
	Color C_LIGHT    = Color.white;
	/**
	 * Interface fields are implicitly public static final, so every class implementing Setting
	 * reads these unqualified.
	 */
	Color C_DARK     = Color.gray;
	Color C_BGR      = Color.black;
	Color C_BGR_LAKE = new Color(0, 0, 128);

	// Fonts
	Font F14   = new Font("Helvetica", Font.PLAIN, 14);
	Font F16   = new Font("Helvetica", Font.PLAIN, 16);
	Font FONT  = new Font("Helvetica", Font.PLAIN, 12);
	Font FONTS = new Font("Helvetica", Font.PLAIN, 10);

	// Spectrum colours, C_0 the least refracted
	Color C_0 = Color.red;
	Color C_1 = Color.orange;
	Color C_2 = Color.yellow;
	Color C_3 = Color.green;
	Color C_4 = Color.cyan;
	Color C_5 = Color.blue;
	/**
	 * C_6 follows blue as the most refracted colour. AWT has no predefined colour for it, so it is
	 * given as RGB.
	 */
	Color C_6 = new Color(143, 0, 255);

	// Prism: refraction index and the incoming beam
	double N0 = 1.5;
	int    X0 = 120;
	int    Y1 = 176;

	// Lake: tan of the critical angle for the index 1.5
	double TAN_REFL = 0.894427;

	// Laser: pump and laser photons
	Color C_PHOT0 = Color.yellow;
	Color C_PHOT1 = Color.red;

	// Lenses: object, virtual image, rays, virtual extensions
	Color C_OBJ       = Color.green;
	Color C_IMG_IMAG  = Color.magenta;
	Color C_IMG_REAL  = Color.red;
	Color C_BEAM      = Color.yellow;
	Color C_BEAM_IMAG = Color.orange;

	// Slit: jaws, colour bar, screen
	Color C_SLT = Color.lightGray;
	Color C_BAR = Color.gray;
	Color C_SCR = Color.darkGray;
}
