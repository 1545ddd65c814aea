/*
 * A layout helper widget that places one guide line inside its parent by feeding solver
 * constraints from one of three settings: a fixed offset from the parent's begin anchor, an offset
 * from its end anchor, or a fraction of the end. addToSolver builds the constraints,
 * applyGuideline copies the solved position back into x or y, and setAnchorPosition pins a final
 * value that the next addToSolver uses instead. The orientation decides which of the widget's own
 * anchors it exposes and which parent anchors it measures from.
 */
package unnamed;

import java.util.ArrayList;

public final class GuidelineWidget extends Widget {
   public boolean dirty;
   public float guidePercent;
   public Anchor anchor;
   public int orientation;
   public int guideBegin;
   public int guideEnd;

   public GuidelineWidget() {
      // -1 marks each of percent, begin and end as unset; addToSolver checks begin first, then
      // end, then percent.
      this.guidePercent = -1.0F;
      this.guideBegin = -1;
      this.guideEnd = -1;
      this.anchor = this.top;
      this.orientation = 0;
      // The guide owns exactly one anchor, so the anchor list and every listAnchors slot point at
      // it.
      this.anchors.clear();
      this.anchors.add(this.anchor);
      int count = this.listAnchors.length;

      for (int i = 0; i < count; ++i) {
         this.listAnchors[i] = this.anchor;
      }

   }

   @Override
   public final void addToSolver(LinearSolver solver, boolean optimize) {
      Widget parent = this.parent;
      if (parent != null) {
         Anchor begin = parent.getAnchor(2);
         Anchor end = parent.getAnchor(4);
         Widget current = this.parent;
         // When the parent's behavior in the measured dimension equals 2, extra inequalities keep
         // the guide between begin and end.
         boolean wrapContent = current != null && current.dimensionBehaviors[0] == 2;
         if (this.orientation == 0) {
            begin = parent.getAnchor(3);
            end = parent.getAnchor(5);
            Widget vertical = this.parent;
            wrapContent = vertical != null && vertical.dimensionBehaviors[1] == 2;
         }

         // A pinned value from setAnchorPosition is used only when the anchor reports a final
         // value; otherwise the offset rules below run and dirty stays set.
         if (this.dirty) {
            Anchor anchor = this.anchor;
            if (anchor.hasFinalValue) {
               Variable guide = solver.createObjectVariable(anchor);
               solver.setFixedValue(guide, this.anchor.getFinalValue());
               if (this.guideBegin != -1) {
                  if (wrapContent) {
                     solver.addGreaterThan(solver.createObjectVariable(end), guide, 0, 5);
                  }
               } else if (this.guideEnd != -1 && wrapContent) {
                  Variable endVariable = solver.createObjectVariable(end);
                  solver.addGreaterThan(guide, solver.createObjectVariable(begin), 0, 5);
                  solver.addGreaterThan(endVariable, guide, 0, 5);
               }

               this.dirty = false;
               return;
            }
         }

         if (this.guideBegin != -1) {
            Variable guide = solver.createObjectVariable(this.anchor);
            // The guide equals begin plus guideBegin; with begin solved at 0 and guideBegin 40,
            // the guide lands at 40.
            solver.addEquality(guide, solver.createObjectVariable(begin), this.guideBegin, 8);
            if (wrapContent) {
               solver.addGreaterThan(solver.createObjectVariable(end), guide, 0, 5);
               return;
            }
         } else if (this.guideEnd != -1) {
            Variable guide = solver.createObjectVariable(this.anchor);
            Variable endVariable = solver.createObjectVariable(end);
            // The negated offset counts back from the end: end at 1000 and guideEnd 100 put the
            // guide at 900.
            solver.addEquality(guide, endVariable, -this.guideEnd, 8);
            if (wrapContent) {
               solver.addGreaterThan(guide, solver.createObjectVariable(begin), 0, 5);
               solver.addGreaterThan(endVariable, guide, 0, 5);
               return;
            }
         } else if (this.guidePercent != -1.0F) {
            Variable guide = solver.createObjectVariable(this.anchor);
            Variable endVariable = solver.createObjectVariable(end);
            float percent = this.guidePercent;
            Row row = solver.createRow();
            // The row holds -1 times guide plus percent times end; with percent 0.25 the
            // coefficients are -1 and 0.25.
            row.variables.add(guide, -1.0F);
            row.variables.add(endVariable, percent);
            solver.addConstraint(row);
         }
      }
   }

   @Override
   public final void applyGuideline(LinearSolver solver, boolean optimize) {
      if (this.parent == null) {
         return;
      }

      Anchor anchor = this.anchor;
      int value = LinearSolver.getVariableValue(anchor);
      // Orientation 1 becomes a zero-width line at x spanning the parent's height; any other
      // orientation becomes a zero-height line at y spanning its width.
      if (this.orientation == 1) {
         this.x = value;
         this.y = 0;
         this.setHeight(this.parent.getHeight());
         this.setWidth(0);
         return;
      }

      this.x = 0;
      this.y = value;
      this.setWidth(this.parent.getWidth());
      this.setHeight(0);
   }

   @Override
   public final Anchor getAnchor(int type) {
      int index = Utils.ordinalOf(type);
      if (index == 1 || index == 3) {
         if (this.orientation == 1) {
            return this.anchor;
         } else {
            return null;
         }
      } else if (index == 2 || index == 4) {
         if (this.orientation == 0) {
            return this.anchor;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public final boolean hasPendingUpdate() {
      return this.dirty;
   }

   @Override
   public final boolean isHelper() {
      return true;
   }

   @Override
   public final boolean needsSolve() {
      return this.dirty;
   }

   public final void setAnchorPosition(int position) {
      this.anchor.setFinalValue(position);
      this.dirty = true;
   }

   public final void setOrientation(int orientation) {
      if (this.orientation == orientation) {
         return;
      }

      this.orientation = orientation;
      ArrayList anchors = this.anchors;
      anchors.clear();
      Anchor selected;
      if (this.orientation == 1) {
         selected = this.left;
      } else {
         selected = this.top;
      }

      this.anchor = selected;
      anchors.add(selected);
      Anchor[] listAnchors = this.listAnchors;
      int count = listAnchors.length;
      int i = 0;

      while (i < count) {
         listAnchors[i] = this.anchor;
         ++i;
      }

   }
}
