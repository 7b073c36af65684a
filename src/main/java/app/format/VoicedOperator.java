/*
 * Holds the 35 one-byte parameters of one voiced operator and moves them between memory, streams
 * and copies. The constructor sets defaults through reset. clone copies the inherited state and
 * then each parameter. writeParams and readParams stream the same 35 bytes in one fixed order.
 * clone, writeParams, readParams, equals and toString each list every field, so a new parameter
 * has to be added in all five, and at the same stream position in both stream methods.
 */
package app.format;

import common.synth.Item;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VoicedOperator extends Item
{
		/**
		 * Identifies this type for data transfer; the constructor puts it in the first slot of the
		 * inherited flavors array.
		 */
		public static final DataFlavor flavor = new
			DataFlavor(VoicedOperator.class, "FS1R VOICED OPERATOR");

	/**
	 * reset runs after the super call because its defaults depend on index, which that call
	 * receives.
	 */
	public VoicedOperator(Item parent, int index)
	{
		super(parent, index);
		flavors[0] = flavor;
		reset();
	}
	@Override
	public Object clone(){
		// The new operator starts from reset defaults; copyInto and the assignments below then
		// overwrite every parameter, so no default survives in the copy.
		VoicedOperator result = new VoicedOperator(parent, index);
		super.copyInto(result);
		result.egRate1 = egRate1;
		result.egRate2 = egRate2;
		result.egRate3 = egRate3;
		result.egRate4 = egRate4;
		result.egLevel1 = egLevel1;
		result.oscSync = oscSync;
		result.egLevel2 = egLevel2;
		result.egLevel3 = egLevel3;
		result.egLevel4 = egLevel4;
		result.breakpoint = breakpoint;
		result.leftDepth = leftDepth;
		result.rightDepth = rightDepth;
		result.leftCurve = leftCurve;
		result.rightCurve = rightCurve;
		result.rateScaling = rateScaling;
		result.ampModSens = ampModSens;
		result.keyVelSens = keyVelSens;
		result.outputLevel = outputLevel;
		result.oscMode = oscMode;
		result.freqCoarse = freqCoarse;
		result.freqFine = freqFine;
		result.detune = detune;
		result.oscEnable = oscEnable;
		result.pitchRate1 = pitchRate1;
		result.pitchRate2 = pitchRate2;
		result.pitchRate3 = pitchRate3;
		result.pitchRate4 = pitchRate4;
		result.pitchLevel1 = pitchLevel1;
		result.pitchLevel2 = pitchLevel2;
		result.pitchLevel3 = pitchLevel3;
		result.pitchLevel4 = pitchLevel4;
		result.algorithmIndex = algorithmIndex;
		result.lfoWaveform = lfoWaveform;
		result.lfoSpeed = lfoSpeed;
		result.lfoDepth = lfoDepth;
		return result;
	}
	/**
	 * Writes exactly 35 bytes in the order readParams expects. OutputStream.write keeps only the
	 * low eight bits, so a negative byte such as -1 goes out as 255.
	 */
	public final void writeParams(OutputStream out) throws IOException
	{
		out.write(egRate1);
		out.write(egRate2);
		out.write(egRate3);
		out.write(egRate4);
		out.write(egLevel1);
		out.write(oscSync);
		out.write(egLevel2);
		out.write(egLevel3);
		out.write(egLevel4);
		out.write(breakpoint);
		out.write(leftDepth);
		out.write(rightDepth);
		out.write(leftCurve);
		out.write(rightCurve);
		out.write(rateScaling);
		out.write(ampModSens);
		out.write(keyVelSens);
		out.write(outputLevel);
		out.write(oscMode);
		out.write(freqCoarse);
		out.write(freqFine);
		out.write(detune);
		out.write(oscEnable);
		out.write(pitchRate1);
		out.write(pitchRate2);
		out.write(pitchRate3);
		out.write(pitchRate4);
		out.write(pitchLevel1);
		out.write(pitchLevel2);
		out.write(pitchLevel3);
		out.write(pitchLevel4);
		out.write(algorithmIndex);
		out.write(lfoWaveform);
		out.write(lfoSpeed);
		out.write(lfoDepth);
	}
	/**
	 * Reads 35 bytes in writeParams order. At end of stream read returns -1, which the cast stores
	 * as byte -1, so a short stream fills the remaining parameters with -1 and throws nothing.
	 */
	public final void readParams(InputStream in) throws IOException{
		egRate1 = (byte) in.read();
		egRate2 = (byte) in.read();
		egRate3 = (byte) in.read();
		egRate4 = (byte) in.read();
		egLevel1 = (byte) in.read();
		oscSync = (byte) in.read();
		egLevel2 = (byte) in.read();
		egLevel3 = (byte) in.read();
		egLevel4 = (byte) in.read();
		breakpoint = (byte) in.read();
		leftDepth = (byte) in.read();
		rightDepth = (byte) in.read();
		leftCurve = (byte) in.read();
		rightCurve = (byte) in.read();
		rateScaling = (byte) in.read();
		ampModSens = (byte) in.read();
		keyVelSens = (byte) in.read();
		outputLevel = (byte) in.read();
		oscMode = (byte) in.read();
		freqCoarse = (byte) in.read();
		freqFine = (byte) in.read();
		detune = (byte) in.read();
		oscEnable = (byte) in.read();
		pitchRate1 = (byte) in.read();
		pitchRate2 = (byte) in.read();
		pitchRate3 = (byte) in.read();
		pitchRate4 = (byte) in.read();
		pitchLevel1 = (byte) in.read();
		pitchLevel2 = (byte) in.read();
		pitchLevel3 = (byte) in.read();
		pitchLevel4 = (byte) in.read();
		algorithmIndex = (byte) in.read();
		lfoWaveform = (byte) in.read();
		lfoSpeed = (byte) in.read();
		lfoDepth = (byte) in.read();
	}
	@Override
	public final String getTypeName(){
		return "Voiced Operator";
	}
	/**
	 * Sets the default values, and index picks the per-operator ones. For operator 3, oscSync
	 * becomes 0 | 3 = 3 and oscEnable 0; only operator 0 gets oscEnable 99.
	 */
	@Override
	public final void reset(){
		egRate1 = 24;
		egRate2 = 1;
		egRate3 = 0;
		egRate4 = 0;
		egLevel1 = 56;
		oscSync = (byte) (0 | index);
		egLevel2 = 20;
		egLevel3 = 15;
		egLevel4 = 50;
		breakpoint = 50;
		leftDepth = 20;
		rightDepth = 20;
		leftCurve = 99;
		rightCurve = 99;
		rateScaling = 99;
		ampModSens = 0;
		keyVelSens = 0;
		outputLevel = 20;
		oscMode = 20;
		freqCoarse = 0;
		freqFine = 0;
		detune = 0;
		if (index==0) { oscEnable = 99; }
		else { oscEnable=0; }
		pitchRate1 = 39;
		pitchRate2 = 0;
		pitchRate3 = 0;
		pitchRate4 = 3;
		pitchLevel1 = 0;
		pitchLevel2 = 0;
		pitchLevel3 = 0;
		pitchLevel4 = 0;
		algorithmIndex = 56;
		lfoWaveform = 7;
		lfoSpeed = 7;
		lfoDepth = 7;
	}
	@Override
	public final boolean isOperator(){
		return true;
	}
	/**
	 * Shows the one-based number and the sum of all 35 parameters, added as int so the sum cannot
	 * wrap. With reset defaults, operator 0 prints "Voiced Operator 1 (811)" and operator 1 prints
	 * "Voiced Operator 2 (713)", since its oscSync adds 1 and its oscEnable drops 99.
	 */
	@Override
	public String toString(){
		return	"Voiced Operator " +
			Integer.toString(index+1) +
			" (" +
			Integer.toString(egRate1 + egRate2 + egRate3 + egRate4 + egLevel1 + oscSync +
			egLevel2 + egLevel3 + egLevel4 + breakpoint + leftDepth + rightDepth +
			leftCurve + rightCurve + rateScaling + ampModSens + keyVelSens +
			outputLevel + oscMode + freqCoarse + freqFine + detune + oscEnable +
			pitchRate1 + pitchRate2 + pitchRate3 + pitchRate4 + pitchLevel1 +
			pitchLevel2 + pitchLevel3 + pitchLevel4 + algorithmIndex + lfoWaveform +
			lfoSpeed + lfoDepth) +
			")";
	}
	/**
	 * Equal only when the inherited check passes and all 35 parameters match; the cast runs only
	 * after super.equals has returned true.
	 */
	@Override
	public boolean equals(Object o){
		if(!super.equals(o)) return false;
		VoicedOperator op = (VoicedOperator) o;
		if(egRate1 != op.egRate1) return false;
		if(egRate2 != op.egRate2) return false;
		if(egRate3 != op.egRate3) return false;
		if(egRate4 != op.egRate4) return false;
		if(egLevel1 != op.egLevel1) return false;
		if(oscSync != op.oscSync) return false;
		if(egLevel2 != op.egLevel2) return false;
		if(egLevel3 != op.egLevel3) return false;
		if(egLevel4 != op.egLevel4) return false;
		if(breakpoint != op.breakpoint) return false;
		if(leftDepth != op.leftDepth) return false;
		if(rightDepth != op.rightDepth) return false;
		if(leftCurve != op.leftCurve) return false;
		if(rightCurve != op.rightCurve) return false;
		if(rateScaling != op.rateScaling) return false;
		if(ampModSens != op.ampModSens) return false;
		if(keyVelSens != op.keyVelSens) return false;
		if(outputLevel != op.outputLevel) return false;
		if(oscMode != op.oscMode) return false;
		if(freqCoarse != op.freqCoarse) return false;
		if(freqFine != op.freqFine) return false;
		if(detune != op.detune) return false;
		if(oscEnable != op.oscEnable) return false;
		if(pitchRate1 != op.pitchRate1) return false;
		if(pitchRate2 != op.pitchRate2) return false;
		if(pitchRate3 != op.pitchRate3) return false;
		if(pitchRate4 != op.pitchRate4) return false;
		if(pitchLevel1 != op.pitchLevel1) return false;
		if(pitchLevel2 != op.pitchLevel2) return false;
		if(pitchLevel3 != op.pitchLevel3) return false;
		if(pitchLevel4 != op.pitchLevel4) return false;
		if(algorithmIndex != op.algorithmIndex) return false;
		if(lfoWaveform != op.lfoWaveform) return false;
		if(lfoSpeed != op.lfoSpeed) return false;
		if(lfoDepth != op.lfoDepth) return false;
		return true;
	}

// Fields for VoicedOperator

	private	byte	egRate1;
	private	byte	egRate2;
	private	byte	egRate3;
	private	byte	egRate4;
	private	byte	egLevel1;
	/**
	 * Sits between egLevel1 and egLevel2 in every method's field order, which is also its position
	 * as the sixth byte in the stream.
	 */
	private	byte	oscSync;
	private	byte	egLevel2;
	private	byte	egLevel3;
	private	byte	egLevel4;
	private	byte	breakpoint;
	private	byte	leftDepth;
	private	byte	rightDepth;
	private	byte	leftCurve;
	private	byte	rightCurve;
	private	byte	rateScaling;
	private	byte	ampModSens;
	private	byte	keyVelSens;
	private	byte	outputLevel;
	private	byte	oscMode;
	private	byte	freqCoarse;
	private	byte	freqFine;
	private	byte	detune;
	private	byte	oscEnable;
	private	byte	pitchRate1;
	private	byte	pitchRate2;
	private	byte	pitchRate3;
	private	byte	pitchRate4;
	private	byte	pitchLevel1;
	private	byte	pitchLevel2;
	private	byte	pitchLevel3;
	private	byte	pitchLevel4;
	private	byte	algorithmIndex;
	private	byte	lfoWaveform;
	private	byte	lfoSpeed;
	private	byte	lfoDepth;
}
