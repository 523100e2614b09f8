/*
 * Fills a list with one row per family member, showing avatar, name, gender, age and height, a
 * bracketed label for the first two members, and either an edit arrow or a check icon. It may also
 * add one blank footer row that pads the list down to the screen height. The constructor reads the
 * display strings and builds the avatars array from the list it is given, so getView reads the
 * list and avatars by the same position. getCount and the footer branch of getView use the same
 * screen-height arithmetic, so a footer row only exists when its computed height is not negative.
 */
package com.garberia.blt.zenbp.bloodpressure.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AgeCalculator;
import com.garberia.util.AppGlobals;
import com.garberia.util.FamilyAvatarLoader;
import com.garberia.util.entity.Family;
import com.garberia.util.helper.AppSettings;

import java.util.List;

  public final class FamilyAdapter extends BaseAdapter
  {
    /**
     * Raw list whose elements getView casts to Family; its order decides which members get the
     * first and second labels.
     */
    private List families;
	private boolean editMode = false;
    /**
     * Set to false in the constructor; when true, getCount returns just the list size and no
     * footer position is ever requested.
     */
    private boolean hideFooter;
    private Activity activity;
    private Context context;
    private LayoutInflater inflater;
    private String ageUnit;
    private String femaleText;
    private String maleText;
    /**
     * One drawable per member, built once in the constructor; a null entry makes getView fall back
     * to the default avatar resource.
     */
    private BitmapDrawable[] avatars;
    
    public FamilyAdapter(Activity activity, List families, boolean editMode)
    {
      this.families = families;
      this.activity = activity;
      this.hideFooter = false;
      this.editMode = editMode;
      this.context = activity.getApplicationContext();
      this.inflater = LayoutInflater.from(context);
      ageUnit = this.context.getResources().getString(R.string.first_family_select_age_util);
      femaleText = this.context.getResources().getString(R.string.set_user_gender_female);
      maleText = this.context.getResources().getString(R.string.set_user_gender_male);
      avatars = FamilyAvatarLoader.getAvatarDrawables(context, families);
    }

    // screen height in dp
    private int getScreenHeightDp()
    {
      DisplayMetrics dm=new DisplayMetrics();
      // Divides pixel height by density and adds 0.5 before the int cast to round to the nearest
      // dp: 1920 px at density 3.0 gives 640.5, so 640.
      return (int)(activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels/activity.getResources().getDisplayMetrics().density+0.5f);
    }

    @Override
    public final int getCount()
    {
      // With the footer enabled, a null list counts as empty; otherwise the extra row is added
      // only while screen dp minus 75 is at least the member count times 80: at 640 dp and 5
      // members, 565 < 400 is false, so the count is 6.
      if (!this.hideFooter)
      {
        if (this.families == null)
          return 0;
        if (getScreenHeightDp() - 75 < this.families.size() * 80)
          return this.families.size();
        return this.families.size() + 1;
      }
      return this.families.size();
    }

    @Override
    public final Object getItem(int position)
    {
      // No item object is exposed; getView reads the list directly by position.
      return null;
    }

    @Override
    public final long getItemId(int position)
    {
      return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
      {
        ViewHolder viewHolder;
        int footerHeightDp = 0;
        // Positions below the list size are member rows, and the one position past the end is the
        // footer.
        if (position < this.families.size()) {
          // The footer view is never tagged here, so a recycled footer fails this test and a fresh
          // member row is inflated instead of reusing it.
          if ((convertView == null) || (convertView.getTag() == null)) { 
            viewHolder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.item_more_user_management, null);
            viewHolder.avatar = ((ImageView)convertView.findViewById(R.id.imageView1));
            viewHolder.arrow = ((ImageView)convertView.findViewById(R.id.imageView2));
            viewHolder.nameText = ((TextView)convertView.findViewById(R.id.username));
            viewHolder.genderText = ((TextView)convertView.findViewById(R.id.gender));
            viewHolder.ageText = ((TextView)convertView.findViewById(R.id.age));
            viewHolder.heightText = ((TextView)convertView.findViewById(R.id.height));
            viewHolder.initialText = ((TextView)convertView.findViewById(R.id.username_init));
            convertView.setTag(viewHolder);
          } else {
            viewHolder = (ViewHolder) convertView.getTag();
          }
        Family family = (Family)families.get(position);
        
        // Collects every member's id so the first and second entries can be matched below.
        int[] familyIds = new int[families.size()];
        for (int ii = 0; ii < families.size(); ii++){
          familyIds[ii] = ((Family)families.get(ii)).getFamilyId();
        }
        // Cleared first so a recycled row keeps no old label; the first and second members get
        // their resource string in brackets unless the name already equals it.
        viewHolder.initialText.setText("");
        if (family.getFamilyId() == familyIds[0]) {
            String str = activity.getResources().getString(R.string.first_bp_userA);
            if (!family.getName().equals(str)) {
                viewHolder.initialText.setText("(" + str + ")");
            }
        } else if (family.getFamilyId() == familyIds[1]) {
            String str = activity.getResources().getString(R.string.first_bp_userB);
            if (!family.getName().equals(str)) {
                viewHolder.initialText.setText("(" + str + ")");
            }
        }
        
        viewHolder.nameText.setText(family.getName());
        // A null avatar at this position shows the default image.
        if (avatars[position] != null) viewHolder.avatar .setBackgroundDrawable(avatars[position]); else viewHolder.avatar.setBackgroundResource(R.drawable.avatar_default);
        // A recycled row may have hidden these for an earlier member.
        viewHolder.ageText.setVisibility(View.VISIBLE);
        viewHolder.heightText.setVisibility(View.VISIBLE);
        // An empty birthday shows dashes for both age and gender; otherwise gender 1 shows the
        // male text and any other value the female text.
        if(family.getBirthday().length() == 0){
            viewHolder.ageText.setText("-");
            viewHolder.genderText.setText("-");
        }else{
        String str = family.getGender() == 1 ? this.maleText : this.femaleText;
        // A negative computed age hides the age field instead of showing a number.
        int age = AgeCalculator.computeAge(family.getBirthday());
        if (age >= 0) viewHolder.ageText.setText(age + this.ageUnit); else
          viewHolder.ageText.setVisibility(View.GONE);
          viewHolder.genderText.setText(str);
        }
        // Only a negative height hides the field, so zero still shows as 0cm.
        if (family.getHeight() >= 0) viewHolder.heightText.setText(family.getHeight() + "cm"); else
          viewHolder.heightText.setVisibility(View.GONE);
        // In edit mode every row shows the arrow and the check icon is never drawn.
        if (editMode) {
        	viewHolder.arrow.setBackgroundResource(R.drawable.user_register_arrow);
		} else {
	        // The check icon marks this row only when a user mode (not guest) is selected and the
	        // saved family set id equals this position.
	        if ((AppGlobals.userModeSelect != 0) && (AppSettings.getFamilySetId(context) == position)) {
	        	viewHolder.arrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alarm_icon_listitem_choose_normal));
	        } else {
	        	viewHolder.arrow.setBackgroundDrawable(null);
	        }
		}
      }else{
    	  // The footer is inflated anew each time and its minimum height fills the leftover space:
    	  // at 640 dp, 3 members and density 2.0, 640 - 75 - 240 = 325 dp becomes 650 px.
    	  convertView = inflater.inflate(R.layout.pull_to_refresh_foot, null);
    	footerHeightDp = getScreenHeightDp() - 75 - families.size() * 80;
        DisplayMetrics dm=new DisplayMetrics();
        int heightPixels = activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        convertView.setMinimumHeight((int)(footerHeightDp*activity.getResources().getDisplayMetrics().density+0.5));
      }
      return convertView;
  }
}
