package prefs;

import java.util.ArrayList;

/**
 * The contents of a theme's resources.json, one field per key (key names as the DIY editor's
 * createThemeJson writes them). File names are relative to the theme folder; colours are
 * "#RRGGBB" strings. ThemeInstaller.load reads it from a theme folder.
 */
public class ThemeSettings {
    public String background = "";
    public String fontFile = "";
    public String topMenu = "", topEmoji = "", topVoice = "", topMenuRight = "", topMenuRightClean = "";
    public String topBattery = "", topCool = "", topBoost = "";
    public String keyPressed = "", keyUnpressed = "";
    public String sideKeyPressed = "", sideKeyUnpressed = "";
    public String spaceKeyPressed = "", spaceKeyUnpressed = "";
    public String symDelete = "", symDone = "", symEnter = "", symGo = "", symNext = "", symSearch = "", symSend = "";
    public String symShiftDef = "", symShiftLocked = "", symShiftPressed = "", symSpace = "";
    public String topBg = "", popupBg = "", spaceLongPressBg = "";
    /** normal_key_label_color; the editor writes the same colour to all five label colour keys. */
    public String keyLabelColor = "#FFFFFF";
    /** topmenu_color */
    public String topMenuColor = "#FFFFFF";
    /** hint_color, also written as swipe_color */
    public String hintColor = "#FFFFFF";
    public String popupTextColor = "#FFFFFF";
    public String optRam = "", optCancelPress = "", optCancelUp = "", optFixPress = "", optFixUp = "", optBgImg = "";
    public String optBgColor = "", optStatusColor = "", optPercentColor = "", optFullColor = "", optFillColor = "", optUnfillColor = "";
    public boolean isBgColorApply;
    public String bgColor = "";
    public boolean isMenuColorApply;
    public boolean isTextShadow;
    public float textShadowValue;
    public int keyTrans = 255, topTrans = 255, sparkleTrans = 255, animationTrans = 255, fallingTrans = 255;
    public boolean isEffectOn;
    public String effectPath = "";
    /** selectedSountID: the key sound file */
    public String selectedSoundId = "";
    public String sparklePath = "", animationPath = "", fallingPath = "";
    public int effectPos;
    public int suggestionTextSize;
    public int textSize;
    public boolean prevEnable;
    public int keyboardHeight;
    public String packageName = "";
    public boolean isEdited;
    public boolean isRgbEditable = true;
    public int ledType, ledMode, ledSpeed = 20, ledColorRange = 50, ledAngle = 50;
    public ArrayList<Integer> rgbColors = new ArrayList<>();
}
