package com.evlavio.booster.myapp.clean.inside.junk.model;

public final class JunkItemHolder
{

    public JunkItemHolder()
    {
    }
}
