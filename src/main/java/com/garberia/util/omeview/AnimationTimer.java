/*
 * Counts down one phase of the TankView sweep, ticking every 50 ms: in phase 1 each tick moves
 * scrollPosition down by frameStep and wraps to screenWidth below 0, and in phase 2 it moves up
 * and wraps to 0 past screenWidth. On finish it pins the position to the edge it reached, flips
 * the phase, posts 307 or 308 to the home fragment handler and lets TankView.updateRate recompute
 * the periods. It then replaces tank.timer with a fresh timer, which starts only while running.
 */
package com.garberia.util.omeview;

import android.os.CountDownTimer;

import com.garberia.util.dialog.MessageSender;

/**
 * Animation timer implementation.
 */
final class AnimationTimer extends CountDownTimer {
	final TankView tank;
	public AnimationTimer(final TankView tankView,final long time) {
		super(time, 50L);		
		this.tank = tankView;
	}

	@Override
	public void onFinish() {
		if (tank.running) {
			tank.scrollPosition = (tank.phase == 1 ? 0
					: tank.screenWidth);
			// 动态切换图片，将对应的消息发送给 handler
			int stateFlag;
			if (tank.phase == 1) {
				tank.phase = 2;
				stateFlag = 307;
			} else {
				tank.phase = 1;
				stateFlag = 308;
			}
			MessageSender.sendMessage(stateFlag, tank.config.getHomeFragmentHandler(), null);
			TankView.updateRate(tank);
			tank.invalidate();
		}
			
		//动画切换，这里没有做动画切换次数的控制，如果不需要无限切换，可通过计数来控制。
		//完成一次切换-则将停表-重新计表-根据滚动周期
		//根据滚动周期计算，出图片的滚动因子，即每次滚动的图片
		tank.timer.cancel();
		if (2 == tank.phase) {	
			// The step spreads one sweep over the period's 50 ms ticks; e.g. width 1080 and
			// periodTwo 2000 give 40 ticks, so ceil(1080 / 40.0) = 27 px.
			tank.frameStep = (int)Math.ceil(tank.screenWidth/(tank.periodTwo/50)); 				
			this.tank.timer = new AnimationTimer(tank, (int)(tank.periodTwo) + tank.extraSteps * 50);
		}else{
			tank.frameStep = (int)Math.ceil(tank.screenWidth/(tank.periodOne/50)); 
			this.tank.timer = new AnimationTimer(tank, (int)(tank.periodOne)+ tank.extraSteps * 50);				
		}
		if (tank.running) {
			this.tank.timer.start();
		}
	}

	@Override
	public void onTick(final long millisUntilFinished) {		
		if (tank.running) 
		{
			if (1== tank.phase){					
				tank.scrollPosition -= tank.frameStep;
				tank.scrollPosition = tank.scrollPosition<0?tank.screenWidth:tank.scrollPosition;			
			}else{
				tank.scrollPosition += tank.frameStep;		
				tank.scrollPosition = tank.scrollPosition>tank.screenWidth?0:tank.scrollPosition;
			}				
		}
 		 		
		// Redraws even when not running, so a pause repaints at once with the paused bitmaps.
		tank.invalidate();
	}		
}
