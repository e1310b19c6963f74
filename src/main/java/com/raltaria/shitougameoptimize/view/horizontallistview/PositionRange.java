package com.raltaria.shitougameoptimize.view.horizontallistview;

/**
 * Holds a start and an end position.
 * 
 */
final class PositionRange
{
  /** start position */
  private int start;
  /** end position */
  private int end;

  /** end position */
  public final int getEnd()
  {
    return this.end;
  }

  /** set position range */
  final void setRange(int startPosition, int endPosition)
  {
    this.start = startPosition;
    this.end = endPosition;
  }

  /** start position */
  public final int getStart()
  {
    return this.start;
  }
}
