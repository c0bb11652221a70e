// Stand-in for androidx.window's internal SpecificationComputer.VerificationMode, as a top-level enum under its binary name.
package androidx.window.core;

public enum SpecificationComputer$VerificationMode {
    STRICT,
    LOG,
    QUIET
}
