/*
 * An image view that keeps a width:height ratio, 16:9 unless changed, when only one side is
 * measured exactly. The ratio comes from the fixedRatio attribute or from setRatio, either as
 * "w:h" text or as two floats. A zero or negative part turns fixing off. onMeasure derives the
 * free side from the exact one and hands exact specs to the superclass.
 */
package com.privania.seafood.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.privania.seafood.R;

public class FixedImageView extends AppCompatImageView
{
	private static final float DEFAULT_WIDTH_RATIO = 16;
	private static final float DEFAULT_HEIGHT_RATIO = 9;

	private float mWidthRatio;
	private float mHeightRatio;

	public FixedImageView(Context context)
	{
		super(context);
		initialize(context, null);
	}

	public FixedImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs)
	{
		this.mWidthRatio = DEFAULT_WIDTH_RATIO;
		this.mHeightRatio = DEFAULT_HEIGHT_RATIO;

		initStyleable(context, attrs);
	}

	private void initStyleable(Context context, AttributeSet attrs)
	{
		// attrs is null from the one-argument constructor, and then the default ratio is kept.
		if (attrs != null)
		{
			TypedArray typedArray = context.obtainStyledAttributes(
				attrs,
				R.styleable.FixedRatioLayout,
				0,
				0);
			if (typedArray.hasValue(R.styleable.FixedRatioLayout_fixedRatio))
			{
				setRatio(typedArray.getString(R.styleable.FixedRatioLayout_fixedRatio));
			}
			typedArray.recycle();
		}
	}

	public void setRatio(String ratio) throws IllegalArgumentException
	{
		if (ratio != null)
		{
			ratio = ratio.trim();

			if (ratio.length() != 0)
			{
				// Example: "4 : 3" splits to "4 " and " 3", which parse to 4 and 3. "4:3:2" has
				// three parts and throws.
				String[] array = ratio.split(":");

				if (array.length != 2)
				{
					throw new IllegalArgumentException("Illegal ratio string: " + ratio);
				}
				else
				{
					try
					{
						setRatio(
							Float.parseFloat(array[0].trim()),
							Float.parseFloat(array[1].trim()));
						return;
					}
					catch (NumberFormatException e)
					{
						throw new IllegalArgumentException("Illegal ratio string: " + ratio, e);
					}
				}
			}
		}
		// Reached for a null or blank string. The 0:0 ratio turns fixing off.
		setRatio(0, 0);
	}

	public void setRatio(float widthRatio, float heightRatio)
	{
		// Negatives clamp to 0 so they count as disabled.
		widthRatio = Math.max(widthRatio, 0);
		heightRatio = Math.max(heightRatio, 0);

		// Nothing is stored unless the values differ and the old or new pair enables fixing.
		// Example: from 0:0 to 0:5 both pairs are disabled, so the fields stay 0:0.
		if ((this.mWidthRatio != widthRatio || this.mHeightRatio != heightRatio) &&
			(isFixingEnabled(widthRatio, heightRatio) || isFixingEnabled(this.mWidthRatio, this.mHeightRatio)))
		{
			this.mWidthRatio = widthRatio;
			this.mHeightRatio = heightRatio;

			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final float widthRatio = this.mWidthRatio;
		final float heightRatio = this.mHeightRatio;
		if (isFixingEnabled(widthRatio, heightRatio))
		{
			final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

			if (widthMode == MeasureSpec.EXACTLY &&
				heightMode != MeasureSpec.EXACTLY)
			{
				// Example: exact width 320 at 16:9 gives 320 * 9 / 16 = 180. The cast truncates
				// any fraction.
				int heightSize = (int) (MeasureSpec
					.getSize(widthMeasureSpec) * heightRatio / widthRatio);
				if (heightMode == MeasureSpec.AT_MOST)
				{
					// Under an AT_MOST limit of 150 the height becomes 150, so the parent's limit
					// overrides the ratio.
					heightSize = Math.min(heightSize, MeasureSpec.getSize(heightMeasureSpec));
				}
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
			}
			else if (heightMode == MeasureSpec.EXACTLY
				&& widthMode != MeasureSpec.EXACTLY)
			{
				// Mirror case: exact height 90 at 16:9 gives width 160.
				int widthSize = (int) (MeasureSpec
					.getSize(heightMeasureSpec) * widthRatio / heightRatio);
				if (widthMode == MeasureSpec.AT_MOST)
				{
					widthSize = Math.min(widthSize, MeasureSpec.getSize(widthMeasureSpec));
				}
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
			}
		}
		// When both sides or neither side is exact, the specs reach the superclass unchanged.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private static final boolean isFixingEnabled(float widthRatio, float heightRatio)
	{
		return widthRatio > 0 && heightRatio > 0;
	}
}
