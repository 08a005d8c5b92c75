/*
 * Creates its surface in the constructor, right after the base class is set up with the given
 * core.
 */
package com.lorvebex.sea;

public class StartupCheck extends EglSurfaceHolder
{

    public StartupCheck(EglCore core)
    {
        super(core);
        createSurface();
    }

}
