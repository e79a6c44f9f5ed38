package com.calmetor.launcher.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView subclass with a public recycleOnMeasure flag that defaults to true. The constructors
 * only pass their arguments through to ListView.
 */
public class AlertController$RecycleListView extends ListView
{
    public boolean recycleOnMeasure = true;

    public AlertController$RecycleListView(Context paramContext)
    {
        super(paramContext);
    }

    public AlertController$RecycleListView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public AlertController$RecycleListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }
}
