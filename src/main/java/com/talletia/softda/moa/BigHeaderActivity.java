/*
 * Shows the image file whose path arrives in the "Uri" intent extra as a square as wide as the
 * screen, and finishes at once if the extra is missing or no file exists at that path. A tap on
 * the image or its container closes the screen.
 */
package com.talletia.softda.moa;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

public class BigHeaderActivity extends UcsActivity implements View.OnClickListener
{
    private String imageUri;
    
    private ImageView imageView;
    
    private LinearLayout imageContainer;
    
    private void initViews()
    {
        imageView = (ImageView) findViewById(R.id.head_iv);
        imageContainer = (LinearLayout) findViewById(R.id.image_container);
        
        imageView.setOnClickListener(this);
        imageContainer.setOnClickListener(this);
    }
    
    /**
     * Holds the decoded bitmap of the shown image; each loadImage call replaces it.
     */
    private Bitmap bitmap;
    private void loadImage()
    {
        if (imageUri != null)
        {
            if (SystemUtil.isFileExist(imageUri))
            {
                // Width and height are both set to the display width, e.g. a 1080-pixel display
                // gives a 1080 by 1080 view.
                int v = getWindowManager().getDefaultDisplay().getWidth();
                UcsLog.info("BigHeaderActivity", "[BigHeaderActivity w=] " + v);
                ViewGroup.LayoutParams p = imageView.getLayoutParams();
                p.height = v;
                p.width = v;
                imageView.setLayoutParams(p);
                UcsLog.info("BigHeaderActivity", "[BigHeaderActivity mUri=] " + imageUri);
                bitmap = null;
                bitmap = ImageUtils.loadBitmap(imageUri);
                imageView.setImageBitmap(bitmap);
            }
            else
            {
                // Finishing here, during onCreate, ends the activity instead of leaving an empty
                // view.
                finish(); 
            }
        }
        else
        {
            finish(); 
        }
       
    }
    
    @Override
    public void onClick(View v)
    {
        // Both the image and its surrounding container close the screen, so a tap anywhere on the
        // content dismisses it.
        switch (v.getId())
        {
            case R.id.image_container:
                finish();
                break;
                
            case R.id.head_iv:
                finish();
                break;
                
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("BigHeaderActivity", "---------------BigHeaderActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_header_imageview);
        imageUri = getIntent().getStringExtra("Uri");
        // initViews must run before loadImage, which reads and resizes imageView's layout
        // parameters.
        initViews();
        loadImage();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info("BigHeaderActivity", "---------------BigHeaderActivity onDestroy---------------");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
}
