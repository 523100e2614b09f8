/*
 * Turns touch gestures into horizontal scrolling of a MyBcChatView by reading and writing its
 * fields directly. A drag scrolls the view by the opposite of the finger's x distance. A fling
 * starts the view's scroller from the current absolute offset and posts a scroll message so that
 * later steps run on the view's handler. A down stops a running scroll only when atEdge is set.
 */
package com.garberia.blt.zenbp.history.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

 final class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {

 	final MyBcChatView chatView;
 
 	 ChatGestureListener(MyBcChatView bcChatView) {
 		chatView = bcChatView;
 	}
      public final boolean onDown(MotionEvent e) {
    	 
         // Returns true only after it has stopped the scroller and dropped queued scroll messages,
         // and false otherwise.
         if (chatView.atEdge ) {
             chatView.scroller.forceFinished(true);
             chatView.removeScrollMessages();
             return true;
         } else {
             return false;
         }
      }
      
      public final boolean onSingleTapUp(MotionEvent e) {
    	  return super.onSingleTapUp(e);
      }

      public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
          // Gives the absolute start position. For example, selectedIndex 3, step width 40 and
          // scrollOffset -10 give 110.
          chatView.flingOffset = chatView.selectedIndex * chatView.getStepWidth() + chatView.scrollOffset;
          // In loop mode the range is effectively unbounded. Otherwise it runs from 0 to one step
          // per item.
          int maxX = chatView.loop ? 0x7fffffff : chatView.getStepWidth() * chatView.dataSource.getCount();
          int minX = chatView.loop ? -maxX : 0;
          // The velocity is negated and halved after the int cast. For example, velocityX 801
          // gives -400.
          chatView.scroller.fling(chatView.flingOffset, 0, (int) -velocityX / 2, 0, minX, maxX, 0, 0);
          chatView.sendScrollMessage(0);
          return true;
      }

      public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	  chatView.startScrolling();
    	  chatView.scrollBy((int) (-distanceX));
          return true;
      }

        
 };
