package com.garberia.blt.zenbp.history.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garberia.util.omeview.broken.ScrollListener;

 final class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {

 	final MyBcChatView chatView;
 
 	 ChatGestureListener(MyBcChatView bcChatView) {
 		chatView = bcChatView;
 	}
      public final boolean onDown(MotionEvent e) {
    	 
         if (chatView.tagView.getTag() != null && chatView.scrollListener != null) {
        	 ScrollListener listener = chatView.scrollListener;
             chatView.tagView.getTag();
         }
        
         // A down during a running scroll stops the scroller and drops the queued scroll messages.
         // Only then is true returned to claim the gesture.
         if (chatView.isScrolling ) {
             chatView.scroller.forceFinished(true);
             chatView.clearMessages();
             return true;
         } else {
             return false;
         }
      }
      
      public final boolean onSingleTapUp(MotionEvent e) {
    	  return super.onSingleTapUp(e);
      }

      public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX, float velocityY) {
          // The fling starts from the absolute position: item index times item width plus the
          // partial offset. For example, item 3, width 40 and offset -10 give 110.
          chatView.lastScrollX = chatView.currentItem * chatView.getItemWidth() + chatView.scrollingOffset;
          // Cyclic lists get bounds of plus or minus Integer.MAX_VALUE, so the fling is
          // practically unbounded; otherwise it stays between 0 and the full content width.
          int maxX = chatView.isCyclic ? 0x7fffffff : chatView.getItemWidth() * chatView.adapter.getItemsCount();
          int minX = chatView.isCyclic ? -maxX : 0;
          // The velocity is negated because a drag to the right moves to lower positions, and it
          // is halved to shorten the fling.
          chatView.scroller.fling(chatView.lastScrollX, 0, (int) -velocityX / 2, 0, minX, maxX, 0, 0);
          MyBcChatView.access$4500(chatView);
          return true;
      }

      public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float header, float textHeight) {
    	  MyBcChatView.access$3900(chatView);
    	  MyBcChatView.access$3400(chatView, (int) (-header));
          return true;
      }

        
 };
