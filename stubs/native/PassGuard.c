/* Stand-in for the secure keyboard field's native library libPassGuard: empty, HomeActivity only loads it. */
