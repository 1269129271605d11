/*
 * Child drawing order for the card RecyclerView. It only reorders while the owner's scrolling flag
 * is set; otherwise each slot draws its own child.
 */
package com.garralia.Speed.tabs;

// Draws the selected card last so it stays on top while the cards scroll.
final class CardOrderCallback implements android.support.v7.widget.RecyclerView.ChildDrawingOrderCallback {
    final IncognitoCardStackAdapter owner;
    private int nextIndex;
    private int selectedIndex;

    CardOrderCallback(IncognitoCardStackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final int onGetChildDrawingOrder(int childCount, int i) {
        if(this.owner.scrolling) {
            // Drawing asks for slots in sequence from 0. The first slot therefore resets the
            // counter and finds the selected card's child index, which is -1 when the card is not
            // attached.
            if(i == 0) {
                this.nextIndex = 0;
                selectedIndex = owner.recycler.indexOfChild(owner.selectedCard);
            }

            // The last slot gets the selected child, or its own index when there is none.
            if(i == childCount - 1) {
                if(this.selectedIndex != -1) {
                    return this.selectedIndex;
                }

                return i;
            }

            // Earlier slots skip the selected child. For example, with 4 children and the selected
            // one at 1, slots 0 to 3 draw children 0, 2, 3, 1.
            if(this.nextIndex == this.selectedIndex) {
                ++this.nextIndex;
            }

            if(this.nextIndex != childCount) {
                i = this.nextIndex++;
            }
        }

        return i;
    }
}
