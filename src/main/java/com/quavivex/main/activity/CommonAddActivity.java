/*
 * Builds an edit form at runtime for an entity class named in the launching intent and returns a
 * filled instance. initData loads the class by name and asks a fresh instance for its editable
 * fields. It then adds one row, a label plus a text box, for each field carrying the Entity.Edite
 * annotation, tagging each box with the field name. onSave creates another instance, copies each
 * box's text by reflection into the field whose name matches its tag, and returns the object under
 * EXTRAS_CONTENT. entityClassName, fields and editTexts carry state between the two steps.
 */
package com.quavivex.main.activity;

import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.MyEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑
 * 
 *
 */
@ContentView(R.layout.common_add)
public class CommonAddActivity extends QuaviVexActivity{  

  public static final String EXTRAS_TITLE               = "TITLE";
  public static final String EXTRAS_TYPE                = "TYPE";
  public static final String EXTRAS_CONTENT             = "CONTENT";
  
  public static int REQUEST_CODE          = 1000;
  
  @ViewInject(R.id.layoutEdit)
  private LinearLayout layoutEdit;
  
  /**
   * Class name taken from the EXTRAS_TYPE extra; Class.forName needs the fully qualified name.
   */
  private String entityClassName;
  /**
   * Both lists stay null when no type extra is given, and onSave then skips saving and only
   * finishes.
   */
  private List<MyEditText> editTexts;
  private List<Field> fields;
  
  @Override
  public void initWidget()
  {
    setWindowTitle("编辑");
    Intent intent = getIntent();
    if(intent.getExtras() != null)
    {
      String title = intent.getExtras().getString(CommonAddActivity.EXTRAS_TITLE);
      if(!StringUtils.isNullOrEmpty(title))
      {
        // A non-empty title extra is appended after the word for edit; without it the plain title
        // set above stays.
        this.setWindowTitle(String.format("编辑%s", title));
      }
    }
    setWindowOperateType(3);
    super.initWidget();
  }

  @Override
  public void initData()
  {
    Intent intent = getIntent();
    if(intent.getExtras() != null)
    {
      String type = intent.getExtras().getString(CommonAddActivity.EXTRAS_TYPE);
      if(!StringUtils.isNullOrEmpty(type))
      {
        editTexts = new ArrayList<MyEditText>();
        fields = new ArrayList<Field>();
        this.entityClassName = type;
        try
        {
          // If loading, instantiating or reading fields fails, the error is only printed and
          // fields stays the empty list, so the form shows no rows.
          Class<?> entityClazz = Class.forName(entityClassName);
          try
          {
            Entity entity = (Entity)entityClazz.newInstance();
            fields = entity.findEditFields();
          } catch (InstantiationException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
        }
        
        LinearLayout.LayoutParams parLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.row_height_normal));
        LinearLayout.LayoutParams lParamsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParamsTextView.leftMargin=20;
        lParamsTextView.rightMargin=20;
        LinearLayout.LayoutParams lParamsEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.height_normal));
        // i counts every field, annotated or not, so box ids follow field positions. With fields
        // a, b (annotated) and c (annotated), the boxes get ids 2 and 3.
        int i = 0;
        for(Field field : fields)
        {
          i++;
          Entity.Edite editeAnnotation = field.getAnnotation(Entity.Edite.class);
          if(editeAnnotation != null)
          {
            LinearLayout ly = new LinearLayout(this);
            ly.setBackground(this.getResources().getDrawable(R.drawable.linearlayout_border));
            ly.setOrientation(LinearLayout.HORIZONTAL);
            ly.setLayoutParams(parLayout);
            
            TextView tv = new TextView(this);
            tv.setText(editeAnnotation.title());
            tv.setTextColor(this.getResources().getColor(R.color.system_font_color));
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            // Label clicks are forwarded to this activity's click handler.
            tv.setOnClickListener(this);
            
            MyEditText myEditText = new MyEditText(this);
            myEditText.setId(i);
            myEditText.setText("");
            myEditText.setHint("(必填)");
            myEditText.setPadding(5, 20, 5, 20);
            myEditText.setTextSize(14);
            myEditText.setTextColor(this.getResources().getColor(R.color.system_font_color_content));
            myEditText.setBackground(this.getResources().getDrawable(R.color.system_background_white));
            // onSave uses this tag to find which field the box fills.
            myEditText.setTag(field.getName());//添加标签
            
            ly.setGravity(Gravity.RIGHT);
            ly.addView(tv, lParamsTextView);
            ly.addView(myEditText, lParamsEditText);
            layoutEdit.addView(ly, parLayout);
            
            editTexts.add(myEditText);//添加
          }          
        }
        layoutEdit.invalidate();
      }
    }    
  }
  
  @Override
  public void onSave(Object result) {
    super.onSave(result);
    
    //处理保存
    if(editTexts != null && editTexts.size() > 0)
    {
      // Reached only when at least one editable row exists; RESULT_OK is set only if this block
      // completes without a NoSuchFieldException or ClassNotFoundException.
      try
      {
        Class<?> entityClazz = Class.forName(entityClassName);
        Object o = null;
        try
        {
          o = entityClazz.newInstance();
        } catch (InstantiationException e1) {
          e1.printStackTrace();
        } catch (IllegalAccessException e1) {
          e1.printStackTrace();
        }
        for(Field f : fields)
        {
          // getDeclaredField looks only at the class itself, so each field from findEditFields
          // must be declared there; otherwise NoSuchFieldException skips setting the result.
          Field f1 = entityClazz.getDeclaredField(f.getName());
          if(f1 != null)
          {
            for(MyEditText edit : editTexts)
            {
              if(edit.getTag().equals(f1.getName()))
              {
                try
                {
                  f1.setAccessible(true);
                  // The text is set as a String, so target fields must accept one; otherwise
                  // IllegalArgumentException is printed and that field keeps its default.
                  f1.set(o, edit.getText().toString());
                } catch (IllegalAccessException e) {
                  e.printStackTrace();
                } catch (IllegalArgumentException e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }
        Intent data = new Intent();
        data.putExtra(EXTRAS_CONTENT, (Entity)o);
        setResult(RESULT_OK, data);
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }    
    // finish runs whether or not a result was set; without setResult the caller gets Android's
    // default canceled result.
    finish();
  }
  
}
