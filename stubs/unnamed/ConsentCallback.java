package unnamed; // SKELETON: issue 7

public interface ConsentCallback { void onClosed(); }
