package unnamed; // SKELETON: issue 7

public enum GdprStatus { CMPGDPREnabled }
