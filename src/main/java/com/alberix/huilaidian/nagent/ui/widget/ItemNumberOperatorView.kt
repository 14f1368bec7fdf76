/*
 * Builds a labelled number row: it inflates its layout into itself, then applies title, value,
 * color, size, divider and unit-suffix settings from the ItemTextView and Unit XML attributes. The
 * value shows either as read-only tvText or as editable etInput between delete and add icons.
 * setInputAble switches between the two by visibility, and getInputAble and getText read that
 * state back. Icon clicks go to one replaceable callback as TYPE_DELETE or TYPE_ADD.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.merchant.InputMoneyFilter
import kotlinx.android.synthetic.main.view_item_number_operator.view.*

class ItemNumberOperatorView:LinearLayout{

    companion object{
        const val DEFAULT_TEXTSIZE = 15f
        const val TYPE_DELETE =1 //减少操作标识
        const val TYPE_ADD =2 //增加操作标识
    }

    // Does nothing by default; the click handlers read this field at click time, so a new listener
    // takes effect at once.
    private var mOperatorClickListener:(Int)->Unit = {}

    private val operatorPadding:Int
        get() = findViewById<ImageView>(R.id.tvDelOperator)?.paddingEnd ?:0
    constructor(context: Context?) : super(context){
        init(context,null)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        init(context,attrs)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        init(context,attrs)
    }

    // Inflation must come first because the synthetic view lookups below need the children to
    // exist; both typed arrays are recycled at the end, so nothing may be read from them
    // afterwards.
    private fun init(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_item_number_operator,this,true)
        val array = context?.obtainStyledAttributes(attrs, R.styleable.ItemTextView)
        val unitArray = context?.obtainStyledAttributes(attrs, R.styleable.Unit)
        val title = array?.getString(R.styleable.ItemTextView_ita_title) ?: ""

        tv_title.text = title
        val titleColor = array?.getColorStateList(R.styleable.ItemTextView_ita_titleColor)
        tv_title.setTextColor(titleColor ?: defaultColor())
        // getDimensionPixelSize returns pixels, so a size set in the layout is applied as px; the
        // default size stays in sp.
        val titleSize: Int? = array?.getDimensionPixelSize(R.styleable.ItemTextView_ita_titleSize, defaultSize())
        // For example, an ita_titleSize of 16dp on a density-2 screen yields 32, applied as 32px,
        // while omitting it yields 14sp.
        tv_title.setTextSize(if (array?.hasValue(R.styleable.ItemTextView_ita_titleSize) == true) TypedValue.COMPLEX_UNIT_PX else TypedValue.COMPLEX_UNIT_SP, (titleSize ?: defaultSize()).toFloat())
        val title1:String? = array?.getString(R.styleable.ItemTextView_ita_rightTxt) ?: ""

        opt_view?.setText(title1.toString())

        val textColor = array?.getColorStateList(R.styleable.ItemTextView_ita_rightColor)
        setTextColor(textColor ?: defaultColor())
        val textSize: Int? = array?.getDimensionPixelSize(R.styleable.ItemTextView_ita_rightSize, defaultSize())
        // Only tvText is resized here, never etInput; an XML size goes in as pixels, otherwise
        // setTextSize applies the default 14 as sp.
        if (array?.hasValue(R.styleable.ItemTextView_ita_rightSize) == true) tvText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize ?: defaultSize()).toFloat()) else setTextSize((textSize ?: defaultSize()).toFloat())

        // The integer attribute is used directly as a View visibility constant, so it must be
        // VISIBLE, INVISIBLE or GONE; the default 0 is VISIBLE.
        viewLine.visibility = array?.getInt(R.styleable.ItemTextView_ita_lineType, 0) ?:0


        // The unit label is hidden unless unit_showUnit is true, and its text falls back to "%"
        // when unit_unit is unset.
        hasUnit = unitArray?.getBoolean(R.styleable.Unit_unit_showUnit,false)?:false
        val unitValue = unitArray?.getString(R.styleable.Unit_unit_unit)?:"%"
        setUnitValue(unitValue)

        viewLine.visibility = array?.getInt(R.styleable.ItemTextView_ita_lineType, 0) ?:0


        setListener()

        // Replaces any filters the layout gave etInput with a single InputMoneyFilter.
        val inputFilterArray = arrayOfNulls<InputFilter>(1)
        inputFilterArray[0] = InputMoneyFilter()
        etInput.filters = inputFilterArray

        array?.recycle()
        unitArray?.recycle()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.tvDelOperator)?.setOnClickListener {
            mOperatorClickListener.invoke(TYPE_DELETE)
        }
        findViewById<ImageView>(R.id.tvAddOperator)?.setOnClickListener {
            mOperatorClickListener.invoke(TYPE_ADD)
        }
    }

    // Changes only the delete icon's end padding and the add icon's start padding, keeping their
    // other paddings.
    private fun setOperatorPadding(value:Int){
        findViewById<ImageView>(R.id.tvDelOperator)?.setPaddingRelative(
                findViewById<ImageView>(R.id.tvDelOperator)?.paddingStart ?:0,
                findViewById<ImageView>(R.id.tvDelOperator)?.paddingTop ?:0,
                value,
                findViewById<ImageView>(R.id.tvDelOperator)?.paddingBottom ?:0)

        findViewById<ImageView>(R.id.tvAddOperator)?.setPaddingRelative(
                value,
                findViewById<ImageView>(R.id.tvAddOperator)?.paddingTop ?:0,
                findViewById<ImageView>(R.id.tvAddOperator)?.paddingEnd ?:0,
                findViewById<ImageView>(R.id.tvAddOperator)?.paddingBottom ?:0)
    }

    fun setOnOperatorClickListener(listener:(Int)->Unit){
        this.mOperatorClickListener = listener
        setListener()
    }


    // Input mode is inferred from tvText being GONE, so changing tvText's visibility elsewhere
    // changes what getText reads.
    fun getInputAble():Boolean{
        return tvText.visibility == View.GONE
    }

    // Toggles the parts together: input mode shows lineInput and both icons, and text mode shows
    // tvText and hides them.
    fun setInputAble(value:Boolean){
        if (value){
            //输入框模式
            tvText?.visibility = View.GONE
            lineInput?.visibility = View.VISIBLE
            setOperatorVisibility(View.VISIBLE)
        }else{
            //textview模式
            tvText?.visibility = View.VISIBLE
            lineInput?.visibility = View.GONE
            setOperatorVisibility(View.GONE)
        }
    }

    fun getOperatorVisibility():Int{
        return tvDelOperator?.visibility ?:View.GONE
    }

    fun setOperatorVisibility(visibility:Int){
        tvDelOperator?.visibility = visibility
        tvAddOperator?.visibility = visibility
    }

    // Writes both views so the value survives a later switch between text and input mode.
    fun setText(value:CharSequence){
        tvText.text = value
        etInput.setText(value)
    }

    // In input mode this returns a String of what was typed; otherwise it returns the CharSequence
    // held by tvText.
    fun getText():CharSequence{
       return if (getInputAble()){
           etInput.text.toString()
        }else{
           tvText.text
        }
    }

    fun getTextColor():ColorStateList{
        return tvText.textColors
    }
    fun setTextColor(value: ColorStateList){
        tvText?.setTextColor(value)
        etInput.setTextColor(value)
    }
    // Returns tvText's size in pixels, whereas setTextSize takes sp and resizes tvText only.
    fun getTextSize():Float{
        return tvText.textSize
    }
    fun setTextSize(textSize:Float){
        tvText?.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)

    }


    // Backed directly by tvUnit's visibility: it reads false and ignores writes when that view is
    // absent.
    var hasUnit:Boolean
        get() {
            val tvUnit =findViewById<TextView>(R.id.tvUnit)?:return false
            return tvUnit.visibility==View.VISIBLE
        }
        set(value) {
            val tvUnit =findViewById<TextView>(R.id.tvUnit)?:return
            tvUnit.visibility = if(value) View.VISIBLE else View.GONE
        }

    fun getUnitValue():CharSequence{
        return findViewById<TextView>(R.id.tvUnit)?.text ?:""
    }

    fun setUnitValue(value:CharSequence){
        findViewById<TextView>(R.id.tvUnit)?.text =  value
    }

    // Returns tvUnit's size in pixels, while setUnitSize takes sp.
    fun getUnitSize():Float{
        return findViewById<TextView>(R.id.tvUnit).textSize
    }
    fun setUnitSize(textSize:Float){
        findViewById<TextView>(R.id.tvUnit)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)
    }



}
