/*
 * Public int constants, each named ID_ followed by the exact digits of its own value, so a name
 * tells you the number it holds. Every field is static final with a literal initializer, which
 * makes each a compile-time constant that Java copies into calling classes when they are compiled.
 * A changed value therefore takes effect in callers only after they are recompiled.
 */
package co.evvora.stylee;

// View resource ids.
public final class ResourceIds {


    /**
     * Each name spells its value, and field names must be distinct, so no two constants here share
     * a value. Keep that pairing when adding a constant, or the names will mislead.
     */
    public static final int ID_2131362066 = 2131362066;

    public static final int ID_2131362020 = 2131362020;

    /**
     * Being compile-time constants, these fields can serve as case labels in a switch statement,
     * which values fetched at runtime could not.
     */
    public static final int ID_2131362070 = 2131362070;

    /**
     * From here the constants sit in groups separated by blank lines, mostly of four. Inside each
     * group the values rise from top to bottom, for example 2131362001, 2131362215, 2131362342,
     * 2131362586.
     */
    public static final int ID_2131362001 = 2131362001;
    public static final int ID_2131362215 = 2131362215;
    public static final int ID_2131362342 = 2131362342;
    public static final int ID_2131362586 = 2131362586;

    public static final int ID_2131362002 = 2131362002;
    public static final int ID_2131362221 = 2131362221;
    public static final int ID_2131362343 = 2131362343;
    public static final int ID_2131362587 = 2131362587;

    public static final int ID_2131362003 = 2131362003;
    public static final int ID_2131362251 = 2131362251;
    public static final int ID_2131362350 = 2131362350;
    public static final int ID_2131362589 = 2131362589;

    public static final int ID_2131362004 = 2131362004;
    public static final int ID_2131362252 = 2131362252;
    public static final int ID_2131362351 = 2131362351;
    public static final int ID_2131362590 = 2131362590;

    public static final int ID_2131362005 = 2131362005;
    public static final int ID_2131362258 = 2131362258;
    public static final int ID_2131362352 = 2131362352;
    public static final int ID_2131362598 = 2131362598;

    public static final int ID_2131362006 = 2131362006;
    public static final int ID_2131362259 = 2131362259;
    public static final int ID_2131362354 = 2131362354;
    public static final int ID_2131362599 = 2131362599;

    public static final int ID_2131362007 = 2131362007;
    public static final int ID_2131362260 = 2131362260;
    public static final int ID_2131362355 = 2131362355;
    public static final int ID_2131362604 = 2131362604;

    public static final int ID_2131362008 = 2131362008;
    public static final int ID_2131362261 = 2131362261;
    public static final int ID_2131362356 = 2131362356;
    public static final int ID_2131362605 = 2131362605;

    public static final int ID_2131362014 = 2131362014;
    public static final int ID_2131362262 = 2131362262;
    public static final int ID_2131362357 = 2131362357;
    public static final int ID_2131362615 = 2131362615;

    public static final int ID_2131362015 = 2131362015;
    public static final int ID_2131362263 = 2131362263;
    public static final int ID_2131362358 = 2131362358;
    public static final int ID_2131362616 = 2131362616;

    public static final int ID_2131362017 = 2131362017;
    public static final int ID_2131362264 = 2131362264;
    public static final int ID_2131362440 = 2131362440;
    public static final int ID_2131362617 = 2131362617;

    public static final int ID_2131362018 = 2131362018;
    public static final int ID_2131362265 = 2131362265;
    public static final int ID_2131362441 = 2131362441;
    public static final int ID_2131362618 = 2131362618;

    public static final int ID_2131362019 = 2131362019;
    public static final int ID_2131362267 = 2131362267;
    public static final int ID_2131362443 = 2131362443;
    public static final int ID_2131362619 = 2131362619;

    /**
     * This group has three constants rather than four. Group size and the blank lines affect only
     * layout, not how the compiler treats the fields.
     */
    public static final int ID_2131362268 = 2131362268;
    public static final int ID_2131362444 = 2131362444;
    public static final int ID_2131362620 = 2131362620;

    public static final int ID_2131362026 = 2131362026;
    public static final int ID_2131362273 = 2131362273;
    public static final int ID_2131362455 = 2131362455;
    public static final int ID_2131362630 = 2131362630;

    public static final int ID_2131362057 = 2131362057;
    public static final int ID_2131362281 = 2131362281;
    public static final int ID_2131362456 = 2131362456;
    public static final int ID_2131362632 = 2131362632;

    public static final int ID_2131362063 = 2131362063;
    public static final int ID_2131362295 = 2131362295;
    public static final int ID_2131362458 = 2131362458;
    public static final int ID_2131362633 = 2131362633;

    public static final int ID_2131362064 = 2131362064;
    public static final int ID_2131362296 = 2131362296;
    public static final int ID_2131362459 = 2131362459;
    public static final int ID_2131362634 = 2131362634;

    public static final int ID_2131362065 = 2131362065;
    public static final int ID_2131362298 = 2131362298;
    public static final int ID_2131362460 = 2131362460;
    public static final int ID_2131362635 = 2131362635;

    public static final int ID_2131362301 = 2131362301;
    public static final int ID_2131362461 = 2131362461;
    public static final int ID_2131362636 = 2131362636;

    public static final int ID_2131362069 = 2131362069;
    public static final int ID_2131362306 = 2131362306;
    public static final int ID_2131362462 = 2131362462;
    public static final int ID_2131362637 = 2131362637;

    public static final int ID_2131362307 = 2131362307;
    public static final int ID_2131362463 = 2131362463;
    public static final int ID_2131362643 = 2131362643;

    public static final int ID_2131362071 = 2131362071;
    public static final int ID_2131362308 = 2131362308;
    public static final int ID_2131362464 = 2131362464;
    public static final int ID_2131362644 = 2131362644;

    public static final int ID_2131362087 = 2131362087;
    public static final int ID_2131362309 = 2131362309;
    public static final int ID_2131362465 = 2131362465;
    public static final int ID_2131362645 = 2131362645;

    public static final int ID_2131362095 = 2131362095;
    public static final int ID_2131362311 = 2131362311;
    public static final int ID_2131362476 = 2131362476;
    public static final int ID_2131362646 = 2131362646;

    public static final int ID_2131362104 = 2131362104;
    public static final int ID_2131362312 = 2131362312;
    public static final int ID_2131362479 = 2131362479;
    /**
     * 2131362651 is the largest value in the class. With the smallest, 2131361876, every id here
     * lies in a span of 2131362651 - 2131361876 = 775.
     */
    public static final int ID_2131362651 = 2131362651;

    /**
     * This group holds the smallest value in the class, 2131361876. The file is not sorted
     * overall, since the group just above begins at 2131362104.
     */
    public static final int ID_2131361876 = 2131361876;
    public static final int ID_2131362105 = 2131362105;
    public static final int ID_2131362313 = 2131362313;
    public static final int ID_2131362482 = 2131362482;

    public static final int ID_2131361877 = 2131361877;
    public static final int ID_2131362106 = 2131362106;
    public static final int ID_2131362314 = 2131362314;
    public static final int ID_2131362485 = 2131362485;

    public static final int ID_2131361884 = 2131361884;
    public static final int ID_2131362132 = 2131362132;
    public static final int ID_2131362315 = 2131362315;
    public static final int ID_2131362486 = 2131362486;

    public static final int ID_2131361891 = 2131361891;
    public static final int ID_2131362145 = 2131362145;
    public static final int ID_2131362316 = 2131362316;
    public static final int ID_2131362487 = 2131362487;

    public static final int ID_2131361906 = 2131361906;
    public static final int ID_2131362146 = 2131362146;
    public static final int ID_2131362317 = 2131362317;
    public static final int ID_2131362488 = 2131362488;

    public static final int ID_2131361916 = 2131361916;
    public static final int ID_2131362147 = 2131362147;
    public static final int ID_2131362319 = 2131362319;
    public static final int ID_2131362489 = 2131362489;

    public static final int ID_2131361921 = 2131361921;
    public static final int ID_2131362148 = 2131362148;
    public static final int ID_2131362320 = 2131362320;
    public static final int ID_2131362490 = 2131362490;

    public static final int ID_2131361925 = 2131361925;
    public static final int ID_2131362149 = 2131362149;
    public static final int ID_2131362321 = 2131362321;
    public static final int ID_2131362498 = 2131362498;

    public static final int ID_2131361926 = 2131361926;
    public static final int ID_2131362150 = 2131362150;
    public static final int ID_2131362322 = 2131362322;
    public static final int ID_2131362499 = 2131362499;

    public static final int ID_2131361933 = 2131361933;
    public static final int ID_2131362151 = 2131362151;
    public static final int ID_2131362323 = 2131362323;
    public static final int ID_2131362500 = 2131362500;

    public static final int ID_2131361942 = 2131361942;
    public static final int ID_2131362152 = 2131362152;
    public static final int ID_2131362324 = 2131362324;
    public static final int ID_2131362503 = 2131362503;

    public static final int ID_2131361943 = 2131361943;
    public static final int ID_2131362153 = 2131362153;
    public static final int ID_2131362325 = 2131362325;
    public static final int ID_2131362512 = 2131362512;

    public static final int ID_2131361944 = 2131361944;
    public static final int ID_2131362154 = 2131362154;
    public static final int ID_2131362326 = 2131362326;
    public static final int ID_2131362514 = 2131362514;

    public static final int ID_2131361945 = 2131361945;
    public static final int ID_2131362155 = 2131362155;
    public static final int ID_2131362327 = 2131362327;
    public static final int ID_2131362515 = 2131362515;

    public static final int ID_2131361946 = 2131361946;
    public static final int ID_2131362165 = 2131362165;
    public static final int ID_2131362328 = 2131362328;
    public static final int ID_2131362533 = 2131362533;

    public static final int ID_2131361947 = 2131361947;
    public static final int ID_2131362171 = 2131362171;
    public static final int ID_2131362329 = 2131362329;
    public static final int ID_2131362534 = 2131362534;

    public static final int ID_2131361967 = 2131361967;
    public static final int ID_2131362172 = 2131362172;
    public static final int ID_2131362330 = 2131362330;
    public static final int ID_2131362535 = 2131362535;

    public static final int ID_2131361970 = 2131361970;
    public static final int ID_2131362176 = 2131362176;
    public static final int ID_2131362331 = 2131362331;
    public static final int ID_2131362536 = 2131362536;

    public static final int ID_2131361971 = 2131361971;
    public static final int ID_2131362177 = 2131362177;
    public static final int ID_2131362333 = 2131362333;
    public static final int ID_2131362537 = 2131362537;

    public static final int ID_2131361972 = 2131361972;
    public static final int ID_2131362181 = 2131362181;
    public static final int ID_2131362334 = 2131362334;
    public static final int ID_2131362572 = 2131362572;

    public static final int ID_2131361973 = 2131361973;
    public static final int ID_2131362182 = 2131362182;
    public static final int ID_2131362335 = 2131362335;
    public static final int ID_2131362576 = 2131362576;

    public static final int ID_2131361987 = 2131361987;
    public static final int ID_2131362183 = 2131362183;
    public static final int ID_2131362337 = 2131362337;
    public static final int ID_2131362581 = 2131362581;

    public static final int ID_2131361991 = 2131361991;
    public static final int ID_2131362199 = 2131362199;
    public static final int ID_2131362338 = 2131362338;
    public static final int ID_2131362582 = 2131362582;

    public static final int ID_2131361998 = 2131361998;
    public static final int ID_2131362200 = 2131362200;
    public static final int ID_2131362339 = 2131362339;
    public static final int ID_2131362583 = 2131362583;

    public static final int ID_2131361999 = 2131361999;
    public static final int ID_2131362203 = 2131362203;
    public static final int ID_2131362340 = 2131362340;
    public static final int ID_2131362584 = 2131362584;

    public static final int ID_2131362000 = 2131362000;
    public static final int ID_2131362204 = 2131362204;
    public static final int ID_2131362341 = 2131362341;
    /**
     * The class declares no constructor, so Java supplies a public no-argument one, although every
     * member is static and needs no instance.
     */
    public static final int ID_2131362585 = 2131362585;
}
