package tech.renlefen.mgp;

public final class R {

    public static final class attr {
        public static final int a = 2130968651;
        public static final int b = 2130968697;
        public static final int c = 2130968698;
        public static final int d = 2130968700;
        public static final int e = 2130968862;
        public static final int f = 2130969478;
        public static final int g = 2130969479;
        public static final int h = 2130969480;
        public static final int i = 2130969481;
        public static final int j = 2130969482;
        public static final int k = 2130969483;
        public static final int l = 2130969484;
        public static final int m = 2130969485;
        public static final int n = 2130969857;
        public static final int o = 2130969858;
        public static final int p = 2130969859;
    }

    public static final class color {
        public static final int a = 2131099900;
        public static final int b = 2131099901;
        public static final int c = 2131099902;
        public static final int d = 2131099903;
        public static final int e = 2131099904;
        public static final int f = 2131099905;
        public static final int g = 2131099906;
        public static final int h = 2131099907;
    }

    public static final class dimen {
        public static final int a = 2131165266;
        public static final int b = 2131165267;
        public static final int c = 2131165320;
        public static final int d = 2131165381;
        public static final int e = 2131165382;
        public static final int f = 2131165383;
        public static final int g = 2131165384;
        public static final int h = 2131165385;
        public static final int i = 2131165386;
        public static final int j = 2131165387;
        public static final int k = 2131165388;
        public static final int l = 2131165389;
        public static final int m = 2131165390;
        public static final int n = 2131165391;
        public static final int o = 2131165392;
        public static final int p = 2131165393;
        public static final int q = 2131165394;
        public static final int r = 2131165395;
        public static final int s = 2131165396;
        public static final int t = 2131165397;
        public static final int u = 2131165398;
        public static final int v = 2131165399;
        public static final int w = 2131165400;
        public static final int x = 2131165416;
        public static final int y = 2131165417;
        public static final int z = 2131165432;
        public static final int A = 2131165433;
        public static final int B = 2131165435;
        public static final int C = 2131165436;
        public static final int D = 2131165437;
        public static final int E = 2131165438;
        public static final int F = 2131165440;
        public static final int G = 2131165441;
        public static final int H = 2131165442;
        public static final int I = 2131165443;
        public static final int J = 2131165482;
        public static final int K = 2131165483;
        public static final int L = 2131165484;
        public static final int M = 2131165680;
        public static final int N = 2131165697;
        public static final int O = 2131165698;
        public static final int P = 2131165699;
        public static final int Q = 2131165700;
    }

    public static final class drawable {
        public static final int a = 2131230943;
        public static final int b = 2131230944;
        public static final int c = 2131230945;
        public static final int d = 2131230946;
        public static final int e = 2131230947;
        public static final int f = 2131230948;
        public static final int g = 2131230949;
        public static final int h = 2131230950;
        public static final int i = 2131230951;
        public static final int j = 2131230952;
        public static final int k = 2131230953;
        public static final int l = 2131230954;
        public static final int m = 2131230955;
        public static final int n = 2131230956;
        public static final int o = 2131230957;
        public static final int p = 2131230958;
        public static final int q = 2131230959;
        public static final int r = 2131230960;
        public static final int s = 2131230961;
        public static final int t = 2131230962;
    }

    public static final class id {
        public static final int a = 2131296422;
        public static final int b = 2131296435;
        public static final int c = 2131296482;
        public static final int d = 2131296520;
        public static final int e = 2131296544;
        public static final int f = 2131296549;
        public static final int g = 2131296565;
        public static final int h = 2131296566;
        public static final int i = 2131296567;
        public static final int j = 2131296568;
        public static final int k = 2131296569;
        public static final int l = 2131296570;
        public static final int m = 2131296594;
        public static final int n = 2131296679;
        public static final int o = 2131296680;
        public static final int p = 2131296682;
        public static final int q = 2131296683;
        public static final int r = 2131296684;
        public static final int s = 2131296689;
        public static final int t = 2131296695;
        public static final int u = 2131296734;
        public static final int v = 2131296742;
        public static final int w = 2131296812;
        public static final int x = 2131297010;
        public static final int y = 2131297025;
        public static final int z = 2131297133;
        public static final int A = 2131297134;
        public static final int B = 2131297135;
        public static final int C = 2131297136;
        public static final int D = 2131297137;
        public static final int E = 2131297195;
        public static final int F = 2131297221;
        public static final int G = 2131297333;
        public static final int H = 2131297337;
        public static final int I = 2131297340;
        public static final int J = 2131297498;
        public static final int K = 2131297510;
        public static final int L = 2131297511;
        public static final int M = 2131297512;
        public static final int N = 2131297513;
        public static final int O = 2131297514;
        public static final int P = 2131297642;
        public static final int Q = 2131297718;
        public static final int R = 2131297739;
        public static final int S = 2131297740;
        public static final int T = 2131297741;
        public static final int U = 2131297742;
        public static final int V = 2131297743;
        public static final int W = 2131297805;
        public static final int X = 2131297880;
        public static final int Y = 2131297881;
    }

    public static final class layout {
        public static final int a = 2131493055;
        public static final int b = 2131493056;
        public static final int c = 2131493057;
        public static final int d = 2131493058;
        public static final int e = 2131493059;
        public static final int f = 2131493060;
        public static final int g = 2131493061;
        public static final int h = 2131493062;
        public static final int i = 2131493063;
    }

    public static final class mipmap {
        public static final int a = 2131623943;
        public static final int b = 2131623944;
        public static final int c = 2131623948;
    }

    public static final class string {

        public static final int A = 2131820826;
        public static final int B = 2131820827;
        public static final int C = 2131820828;
        public static final int D = 2131820829;
        public static final int E = 2131820830;
        public static final int F = 2131820831;
        public static final int G = 2131820832;
        public static final int H = 2131820833;
        public static final int I = 2131820834;
        public static final int J = 2131820835;
        public static final int K = 2131820836;
        public static final int L = 2131820837;
        public static final int M = 2131820838;
        public static final int N = 2131820839;
        public static final int O = 2131820840;
        public static final int P = 2131820841;
        public static final int Q = 2131820842;
        public static final int R = 2131820843;
        public static final int S = 2131820844;
        public static final int T = 2131820845;
        public static final int U = 2131820846;
        public static final int V = 2131820847;
        public static final int W = 2131820848;
        public static final int X = 2131820849;
        public static final int Y = 2131820850;
        public static final int Z = 2131820851;
        public static final int a0 = 2131820852;
        public static final int a1 = 2131820904;
        public static final int b0 = 2131820853;
        public static final int b1 = 2131820905;
        public static final int c0 = 2131820854;
        public static final int c1 = 2131820906;
        public static final int d0 = 2131820855;
        public static final int d1 = 2131820907;
        public static final int e0 = 2131820856;
        public static final int e1 = 2131820908;
        public static final int f0 = 2131820857;
        public static final int f1 = 2131820909;
        public static final int g0 = 2131820858;
        public static final int h0 = 2131820859;
        public static final int i0 = 2131820860;
        public static final int j0 = 2131820861;
        public static final int k0 = 2131820862;
        public static final int l0 = 2131820863;
        public static final int m0 = 2131820864;
        public static final int n0 = 2131820865;
        public static final int o0 = 2131820866;
        public static final int p0 = 2131820867;
        public static final int q0 = 2131820868;
        public static final int r0 = 2131820869;
        public static final int s0 = 2131820870;
        public static final int t0 = 2131820871;
        public static final int u0 = 2131820872;
        public static final int v0 = 2131820873;
        public static final int w0 = 2131820874;
        public static final int x0 = 2131820875;
        public static final int y0 = 2131820876;
        public static final int z0 = 2131820877;
        public static final int A0 = 2131820878;
        public static final int B0 = 2131820879;
        public static final int C0 = 2131820880;
        public static final int D0 = 2131820881;
        public static final int E0 = 2131820882;
        public static final int F0 = 2131820883;
        public static final int G0 = 2131820884;
        public static final int H0 = 2131820885;
        public static final int I0 = 2131820886;
        public static final int J0 = 2131820887;
        public static final int K0 = 2131820888;
        public static final int L0 = 2131820889;
        public static final int M0 = 2131820890;
        public static final int N0 = 2131820891;
        public static final int O0 = 2131820892;
        public static final int P0 = 2131820893;
        public static final int Q0 = 2131820894;
        public static final int R0 = 2131820895;
        public static final int S0 = 2131820896;
        public static final int T0 = 2131820897;
        public static final int U0 = 2131820898;
        public static final int V0 = 2131820899;
        public static final int W0 = 2131820900;
        public static final int X0 = 2131820901;
        public static final int Y0 = 2131820902;
        public static final int Z0 = 2131820903;
        public static final int a = 2131820800;
        public static final int b = 2131820801;
        public static final int c = 2131820802;
        public static final int d = 2131820803;
        public static final int e = 2131820804;
        public static final int f = 2131820805;
        public static final int g = 2131820806;
        public static final int h = 2131820807;
        public static final int i = 2131820808;
        public static final int j = 2131820809;
        public static final int k = 2131820810;
        public static final int l = 2131820811;
        public static final int m = 2131820812;
        public static final int n = 2131820813;
        public static final int o = 2131820814;
        public static final int p = 2131820815;
        public static final int q = 2131820816;
        public static final int r = 2131820817;
        public static final int s = 2131820818;
        public static final int t = 2131820819;
        public static final int u = 2131820820;
        public static final int v = 2131820821;
        public static final int w = 2131820822;
        public static final int x = 2131820823;
        public static final int y = 2131820824;
        public static final int z = 2131820825;
    }

    public static final class style {
        public static final int a = 2131886852;
        public static final int b = 2131886853;
        public static final int c = 2131886854;
    }

    public static final class styleable {
        public static final int[] a = {2130968697, 2130968698, 2130968700, 2130968862, 2130969857, 2130969858, 2130969859};
        public static final int s = 0;
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        public static final int g = 5;
        public static final int h = 6;
        public static final int[] i = {2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485};
        public static final int j = 0;
        public static final int k = 1;
        public static final int l = 2;
        public static final int m = 3;
        public static final int n = 4;
        public static final int o = 5;
        public static final int p = 6;
        public static final int q = 7;
        public static final int[] r = {2130968651};
    }
}
