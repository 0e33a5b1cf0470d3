/*
 * Holds 127 int constants: a pair for each uppercase letter, a triple for each lowercase letter a
 * through w, and a pair for each of x, y and z. All are blank finals assigned in the static block,
 * so they are not compile-time constants. Other classes read them at runtime and cannot use them
 * as switch case labels. Every value is distinct. Each naming group sits in its own ascending
 * numeric band, as set out at the first assignment.
 */
package solrarex;

/**
 * Final, so no subclass can add or shadow these constants.
 */
public final class StringIds {
    /**
     * stringIdA through stringIdZ rise from 2132019838 to 2132019882, but not in even steps.
     * stringIdG is 2132019844 and stringIdH is 2132019846, so no value can be worked out as
     * stringIdA plus a letter offset; read the field instead.
     */
    public static final int stringIdA;
    /**
     * Every Alt value lies above every uppercase primary: stringIdAAlt is 2132019945, 63 more than
     * stringIdZ, so a primary and an Alt never share a value.
     */
    public static final int stringIdAAlt;
    /**
     * stringIdBAlt is 2132019947, skipping 2132019946 after stringIdAAlt, so the Alt band has gaps
     * just like the primary band.
     */
    public static final int stringIdB;
    public static final int stringIdBAlt;
    public static final int stringIdC;
    public static final int stringIdCAlt;
    public static final int stringIdD;
    public static final int stringIdDAlt;
    public static final int stringIdE;
    public static final int stringIdEAlt;
    public static final int stringIdF;
    public static final int stringIdFAlt;
    public static final int stringIdG;
    public static final int stringIdGAlt;
    public static final int stringIdH;
    public static final int stringIdHAlt;
    public static final int stringIdI;
    public static final int stringIdIAlt;
    public static final int stringIdJ;
    public static final int stringIdJAlt;
    public static final int stringIdK;
    public static final int stringIdKAlt;
    public static final int stringIdL;
    public static final int stringIdLAlt;
    public static final int stringIdM;
    public static final int stringIdMAlt;
    public static final int stringIdN;
    public static final int stringIdNAlt;
    public static final int stringIdO;
    public static final int stringIdOAlt;
    public static final int stringIdP;
    public static final int stringIdPAlt;
    /**
     * Steps between neighbours vary: stringIdP 2132019855 to stringIdQ 2132019860 is 5, then 3 to
     * stringIdR, then 8 to stringIdS at 2132019871.
     */
    public static final int stringIdQ;
    public static final int stringIdQAlt;
    public static final int stringIdR;
    public static final int stringIdRAlt;
    public static final int stringIdS;
    public static final int stringIdSAlt;
    public static final int stringIdT;
    public static final int stringIdTAlt;
    public static final int stringIdU;
    public static final int stringIdUAlt;
    public static final int stringIdV;
    public static final int stringIdVAlt;
    public static final int stringIdW;
    public static final int stringIdWAlt;
    public static final int stringIdX;
    public static final int stringIdXAlt;
    public static final int stringIdY;
    public static final int stringIdYAlt;
    /**
     * stringIdZ, at 2132019882, tops the uppercase band; the lowercase Alt band begins one higher,
     * with stringIdLowerAAlt at 2132019883.
     */
    public static final int stringIdZ;
    public static final int stringIdZAlt;
    /**
     * Lowercase primaries lie below every uppercase value. stringIdLowerA is 2132018356 and
     * stringIdLowerB is 2132019014, far under stringIdA, so sorting by value does not follow field
     * order.
     */
    public static final int stringIdLowerA;
    public static final int stringIdLowerAAlt;
    /**
     * Third values start at 2132019979, one above stringIdZAlt at 2132019978, and form the highest
     * band.
     */
    public static final int stringIdLowerAThird;
    public static final int stringIdLowerB;
    public static final int stringIdLowerBAlt;
    public static final int stringIdLowerBThird;
    /**
     * From stringIdLowerC onward, lowercase primaries run from 2132019795 to 2132019837;
     * stringIdLowerZ ends one below stringIdA.
     */
    public static final int stringIdLowerC;
    public static final int stringIdLowerCAlt;
    public static final int stringIdLowerCThird;
    public static final int stringIdLowerD;
    public static final int stringIdLowerDAlt;
    public static final int stringIdLowerDThird;
    public static final int stringIdLowerE;
    public static final int stringIdLowerEAlt;
    public static final int stringIdLowerEThird;
    public static final int stringIdLowerF;
    public static final int stringIdLowerFAlt;
    public static final int stringIdLowerFThird;
    public static final int stringIdLowerG;
    public static final int stringIdLowerGAlt;
    public static final int stringIdLowerGThird;
    public static final int stringIdLowerH;
    public static final int stringIdLowerHAlt;
    public static final int stringIdLowerHThird;
    public static final int stringIdLowerI;
    public static final int stringIdLowerIAlt;
    public static final int stringIdLowerIThird;
    public static final int stringIdLowerJ;
    public static final int stringIdLowerJAlt;
    public static final int stringIdLowerJThird;
    public static final int stringIdLowerK;
    public static final int stringIdLowerKAlt;
    public static final int stringIdLowerKThird;
    public static final int stringIdLowerL;
    public static final int stringIdLowerLAlt;
    public static final int stringIdLowerLThird;
    public static final int stringIdLowerM;
    public static final int stringIdLowerMAlt;
    public static final int stringIdLowerMThird;
    public static final int stringIdLowerN;
    public static final int stringIdLowerNAlt;
    public static final int stringIdLowerNThird;
    public static final int stringIdLowerO;
    public static final int stringIdLowerOAlt;
    public static final int stringIdLowerOThird;
    public static final int stringIdLowerP;
    public static final int stringIdLowerPAlt;
    public static final int stringIdLowerPThird;
    public static final int stringIdLowerQ;
    public static final int stringIdLowerQAlt;
    public static final int stringIdLowerQThird;
    public static final int stringIdLowerR;
    public static final int stringIdLowerRAlt;
    public static final int stringIdLowerRThird;
    public static final int stringIdLowerS;
    public static final int stringIdLowerSAlt;
    public static final int stringIdLowerSThird;
    public static final int stringIdLowerT;
    public static final int stringIdLowerTAlt;
    public static final int stringIdLowerTThird;
    public static final int stringIdLowerU;
    public static final int stringIdLowerUAlt;
    public static final int stringIdLowerUThird;
    public static final int stringIdLowerV;
    public static final int stringIdLowerVAlt;
    public static final int stringIdLowerVThird;
    public static final int stringIdLowerW;
    public static final int stringIdLowerWAlt;
    public static final int stringIdLowerWThird;
    /**
     * stringIdLowerX, stringIdLowerY and stringIdLowerZ have only a primary and an Alt, so any
     * per-letter table built from these fields has no Third entry for x, y or z.
     */
    public static final int stringIdLowerX;
    public static final int stringIdLowerXAlt;
    public static final int stringIdLowerY;
    public static final int stringIdLowerYAlt;
    public static final int stringIdLowerZ;
    public static final int stringIdLowerZAlt;

    static {
        // Bands by value, lowest first, are lowercase primaries, uppercase primaries, lowercase
        // Alts, uppercase Alts, then Thirds. Values rise in field order within each band. These
        // assignments run once, when the class is initialized. A new value has to be checked
        // against all five bands to keep every value distinct.
        stringIdA = 2132019838;
        stringIdAAlt = 2132019945;
        stringIdB = 2132019839;
        stringIdBAlt = 2132019947;
        stringIdC = 2132019840;
        stringIdCAlt = 2132019948;
        stringIdD = 2132019841;
        stringIdDAlt = 2132019949;
        stringIdE = 2132019842;
        stringIdEAlt = 2132019950;
        stringIdF = 2132019843;
        stringIdFAlt = 2132019951;
        stringIdG = 2132019844;
        stringIdGAlt = 2132019952;
        stringIdH = 2132019846;
        stringIdHAlt = 2132019953;
        stringIdI = 2132019847;
        stringIdIAlt = 2132019954;
        stringIdJ = 2132019848;
        stringIdJAlt = 2132019955;
        stringIdK = 2132019849;
        stringIdKAlt = 2132019956;
        stringIdL = 2132019850;
        stringIdLAlt = 2132019957;
        stringIdM = 2132019851;
        stringIdMAlt = 2132019958;
        stringIdN = 2132019853;
        stringIdNAlt = 2132019962;
        stringIdO = 2132019854;
        stringIdOAlt = 2132019963;
        stringIdP = 2132019855;
        stringIdPAlt = 2132019964;
        stringIdQ = 2132019860;
        stringIdQAlt = 2132019965;
        stringIdR = 2132019863;
        stringIdRAlt = 2132019967;
        stringIdS = 2132019871;
        stringIdSAlt = 2132019968;
        stringIdT = 2132019872;
        stringIdTAlt = 2132019969;
        stringIdU = 2132019876;
        stringIdUAlt = 2132019970;
        stringIdV = 2132019877;
        stringIdVAlt = 2132019972;
        stringIdW = 2132019878;
        stringIdWAlt = 2132019975;
        stringIdX = 2132019880;
        stringIdXAlt = 2132019976;
        stringIdY = 2132019881;
        stringIdYAlt = 2132019977;
        stringIdZ = 2132019882;
        stringIdZAlt = 2132019978;
        stringIdLowerA = 2132018356;
        stringIdLowerAAlt = 2132019883;
        stringIdLowerAThird = 2132019979;
        stringIdLowerB = 2132019014;
        stringIdLowerBAlt = 2132019884;
        stringIdLowerBThird = 2132019980;
        stringIdLowerC = 2132019795;
        stringIdLowerCAlt = 2132019885;
        stringIdLowerCThird = 2132019981;
        stringIdLowerD = 2132019797;
        stringIdLowerDAlt = 2132019886;
        stringIdLowerDThird = 2132019982;
        stringIdLowerE = 2132019803;
        stringIdLowerEAlt = 2132019887;
        stringIdLowerEThird = 2132019983;
        stringIdLowerF = 2132019805;
        stringIdLowerFAlt = 2132019888;
        stringIdLowerFThird = 2132019984;
        stringIdLowerG = 2132019806;
        // The lowercase Alt band also skips: stringIdLowerFAlt is 2132019888 and stringIdLowerGAlt
        // is 2132019892, a step of 4.
        stringIdLowerGAlt = 2132019892;
        stringIdLowerGThird = 2132019985;
        stringIdLowerH = 2132019807;
        stringIdLowerHAlt = 2132019893;
        stringIdLowerHThird = 2132019986;
        stringIdLowerI = 2132019808;
        stringIdLowerIAlt = 2132019894;
        stringIdLowerIThird = 2132019987;
        stringIdLowerJ = 2132019809;
        stringIdLowerJAlt = 2132019895;
        stringIdLowerJThird = 2132019989;
        stringIdLowerK = 2132019810;
        stringIdLowerKAlt = 2132019896;
        stringIdLowerKThird = 2132019990;
        stringIdLowerL = 2132019812;
        stringIdLowerLAlt = 2132019897;
        stringIdLowerLThird = 2132019991;
        stringIdLowerM = 2132019813;
        stringIdLowerMAlt = 2132019899;
        stringIdLowerMThird = 2132019992;
        stringIdLowerN = 2132019817;
        stringIdLowerNAlt = 2132019900;
        stringIdLowerNThird = 2132019995;
        stringIdLowerO = 2132019818;
        stringIdLowerOAlt = 2132019901;
        stringIdLowerOThird = 2132019996;
        stringIdLowerP = 2132019819;
        stringIdLowerPAlt = 2132019902;
        stringIdLowerPThird = 2132019997;
        stringIdLowerQ = 2132019820;
        stringIdLowerQAlt = 2132019905;
        stringIdLowerQThird = 2132019998;
        stringIdLowerR = 2132019821;
        // Alt steps widen near the end, from 2132019905 for q to 2132019915 for r and then
        // 2132019922 for s.
        stringIdLowerRAlt = 2132019915;
        stringIdLowerRThird = 2132019999;
        stringIdLowerS = 2132019822;
        stringIdLowerSAlt = 2132019922;
        stringIdLowerSThird = 2132020000;
        stringIdLowerT = 2132019823;
        stringIdLowerTAlt = 2132019923;
        // The Third band jumps here: stringIdLowerSThird is 2132020000 but stringIdLowerTThird is
        // 2132021965, a step of 1965. The values for u, v and w continue upward from there.
        stringIdLowerTThird = 2132021965;
        stringIdLowerU = 2132019824;
        stringIdLowerUAlt = 2132019924;
        stringIdLowerUThird = 2132021970;
        stringIdLowerV = 2132019825;
        stringIdLowerVAlt = 2132019925;
        stringIdLowerVThird = 2132021997;
        stringIdLowerW = 2132019829;
        stringIdLowerWAlt = 2132019930;
        stringIdLowerWThird = 2132022002;
        stringIdLowerX = 2132019830;
        stringIdLowerXAlt = 2132019932;
        stringIdLowerY = 2132019831;
        stringIdLowerYAlt = 2132019933;
        stringIdLowerZ = 2132019837;
        stringIdLowerZAlt = 2132019936;
    }
}
